// Stand-in for the Chartboost ad service: it reaches no server and shows nothing; each call is reported through Log under the tag Chartboost.
package com.chartboost.sdk;

import android.util.Log;

public class Chartboost {
	private static Chartboost sharedChartboost_;

	public static Chartboost sharedChartboost() {
		if (sharedChartboost_ == null)
			sharedChartboost_ = new Chartboost();
		return sharedChartboost_;
	}

	public void cacheInterstitial() {
		Log.i("Chartboost", "cacheInterstitial");
	}
}
