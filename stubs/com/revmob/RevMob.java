// Stand-in for the RevMob ad service: it reaches no server and shows nothing; each call is reported through Log under the tag RevMob.
package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.ads.fullscreen.RevMobFullscreen;

public class RevMob {
	private RevMob() {
	}

	public static RevMob start(Activity activity, String appId) {
		Log.i("RevMob", "start " + appId);
		return new RevMob();
	}

	public RevMobFullscreen createFullscreen(Activity activity, Object listener) {
		Log.i("RevMob", "createFullscreen");
		return new RevMobFullscreen();
	}
}
