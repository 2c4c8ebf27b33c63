// Stand-in for the cocos2d-android engine's sound: no device plays; it keeps a player's state and reports each call through Log under the tag SoundEngine.
package org.cocos2d.sound;

import android.content.Context;
import android.util.Log;

public class SoundEngine {
	private static final String TAG = "SoundEngine";
	private static SoundEngine sharedEngine_;

	private String music_;
	private boolean loop_, paused_, muted_;
	private float soundVolume_ = 1, effectsVolume_ = 1;

	public static SoundEngine sharedEngine() {
		if (sharedEngine_ == null)
			sharedEngine_ = new SoundEngine();
		return sharedEngine_;
	}

	/**
	 * No player is held to release; this only drops the instance, so the next sharedEngine()
	 * starts over with both volumes at 1, unmuted and with no music.
	 */
	public static void purgeSharedEngine() {
		sharedEngine_ = null;
		Log.i(TAG, "purgeSharedEngine");
	}

	private static String name(Context ctx, int resId) {
		return ctx.getResources().getResourceEntryName(resId);
	}

	private void report(String call) {
		Log.i(TAG, call + " [music " + music_ + (loop_ ? " looping" : "") + (paused_ ? " paused" : "")
				+ ", volumes " + soundVolume_ + "/" + effectsVolume_ + (muted_ ? ", muted]" : "]"));
	}

	public void setSoundVolume(float volume) {
		soundVolume_ = volume;
		report("setSoundVolume " + volume);
	}

	public void setEffectsVolume(float volume) {
		effectsVolume_ = volume;
		report("setEffectsVolume " + volume);
	}

	public void preloadSound(Context ctx, int resId) {
		report("preloadSound " + name(ctx, resId));
	}

	public void playSound(Context ctx, int resId, boolean loop) {
		music_ = name(ctx, resId);
		loop_ = loop;
		paused_ = false;
		report("playSound " + music_);
	}

	/**
	 * Any id clears the current music here, even one never played, while the engine releases only
	 * the player of that id.
	 */
	public void realesSound(int resId) {
		music_ = null;
		report("realesSound " + resId);
	}

	public void pauseSound() {
		paused_ = true;
		report("pauseSound");
	}

	public void preloadEffect(Context ctx, int resId) {
		report("preloadEffect " + name(ctx, resId));
	}

	public void playEffect(Context ctx, int resId) {
		report("playEffect " + name(ctx, resId));
	}

	public void stopEffect(Context ctx, int resId) {
		report("stopEffect " + name(ctx, resId));
	}

	public void mute() {
		muted_ = true;
		report("mute");
	}

	public void unmute() {
		muted_ = false;
		report("unmute");
	}
}
