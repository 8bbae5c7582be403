// Stand-in for the ad service's interstitial ads, which can't be had here: it shows nothing.
package net.youmi.android.spot;

import android.content.Context;
import android.util.Log;

public class SpotManager {
	public static SpotManager getInstance(Context context) {
		return new SpotManager();
	}

	public void loadSpotAds() {
	}

	public void setSpotTimeout(int millis) {
	}

	public void setAutoCloseSpot(boolean autoClose) {
	}

	public void setCloseTime(int millis) {
	}

	public void showSpotAds(Context context) {
		Log.i("SpotManager", "showSpotAds");
	}

	public void unregisterSceenReceiver() {
		Log.i("SpotManager", "unregisterSceenReceiver");
	}
}
