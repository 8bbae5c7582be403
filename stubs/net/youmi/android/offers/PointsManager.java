// Stand-in for the ad service's points ledger: a real ledger kept in the app's SharedPreferences.
package net.youmi.android.offers;

import android.content.Context;
import android.content.SharedPreferences;

public class PointsManager {
	private final SharedPreferences prefs;

	private PointsManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("points", Context.MODE_PRIVATE);
	}

	public static PointsManager getInstance(Context context) {
		return new PointsManager(context);
	}

	public int queryPoints() {
		return prefs.getInt("points", 0);
	}

	public void awardPoints(int points) {
		prefs.edit().putInt("points", queryPoints() + points).commit();
	}

	public void spendPoints(int points) {
		prefs.edit().putInt("points", queryPoints() - points).commit();
	}
}
