// Stand-in for the ad service's offers wall, which can't be had here: it shows nothing and grants no points.
package net.youmi.android.offers;

import android.content.Context;
import android.util.Log;

public class OffersManager {
	public static OffersManager getInstance(Context context) {
		return new OffersManager();
	}

	public void onAppLaunch() {
	}

	public void showOffersWall() {
		Log.i("OffersManager", "showOffersWall");
	}

	public void onAppExit() {
		Log.i("OffersManager", "onAppExit");
	}
}
