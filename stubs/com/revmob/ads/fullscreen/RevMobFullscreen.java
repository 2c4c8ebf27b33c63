// Stand-in for the RevMob ad service's full-screen ad: it shows nothing and reports the call through Log under the tag RevMob.
package com.revmob.ads.fullscreen;

import android.util.Log;

public class RevMobFullscreen {
	public void show() {
		Log.i("RevMob", "fullscreen show");
	}
}
