// Stand-in for the ad service's AdManager, which can't be had here: init does nothing.
package net.youmi.android;

import android.content.Context;

public class AdManager {
	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
