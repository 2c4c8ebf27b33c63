// Stand-in for the StartApp ad service: it reaches no server and shows nothing; each call is reported through Log under the tag StartAppAd.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i("StartAppAd", "showAd");
	}
}
