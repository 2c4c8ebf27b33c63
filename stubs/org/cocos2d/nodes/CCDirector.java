// Stand-in for the cocos2d-android engine: the director owns the running scene and a frame clock on the main looper; it draws nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/**
	 * Frames run as Handler callbacks on the main looper, every 16 ms (1000 / 60 in integer
	 * division). The engine draws on its GL render thread instead.
	 */
	private static final long kFrameMillis = 1000 / 60;
	private static CCDirector sharedDirector_;

	private Activity activity_;
	private Handler handler_;
	private CCScene runningScene_, outgoingScene_;
	private float outgoingLeft_;
	private boolean running_;
	private long lastFrame_;
	private final Runnable frame_ = new Runnable() {
		public void run() {
			drawScene();
		}
	};

	public static CCDirector sharedDirector() {
		if (sharedDirector_ == null)
			sharedDirector_ = new CCDirector();
		return sharedDirector_;
	}

	/** A new view starts afresh: no scene runs until runWithScene. */
	public void attachInView(View view) {
		pause();
		activity_ = (Activity) view.getContext();
		handler_ = new Handler(Looper.getMainLooper());
		runningScene_ = outgoingScene_ = null;
	}

	public Activity getActivity() {
		return activity_;
	}

	public CGSize winSize() {
		DisplayMetrics dm = activity_.getResources().getDisplayMetrics();
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	public CGPoint convertToGL(CGPoint uiPoint) {
		return CGPoint.ccp(uiPoint.x, winSize().height - uiPoint.y);
	}

	public CCScene getRunningScene() {
		return runningScene_;
	}

	public void runWithScene(CCScene scene) {
		runningScene_ = scene;
		scene.onEnter();
		resume();
	}

	/** With a transition the incoming scene enters at once and the outgoing one runs on for its duration. */
	public void replaceScene(CCScene scene) {
		endOutgoing();
		if (scene instanceof CCFadeTransition) {
			outgoingScene_ = runningScene_;
			outgoingLeft_ = ((CCFadeTransition) scene).duration;
			// getRunningScene gives the incoming scene during the fade. In the engine, the
			// transition scene is the running scene until the fade finishes.
			scene = ((CCFadeTransition) scene).inScene;
		} else if (runningScene_ != null)
			runningScene_.onExit();
		runningScene_ = scene;
		scene.onEnter();
	}

	public void pause() {
		running_ = false;
		if (handler_ != null)
			handler_.removeCallbacks(frame_);
	}

	public void resume() {
		if (running_ || runningScene_ == null)
			return;
		running_ = true;
		lastFrame_ = SystemClock.uptimeMillis();
		handler_.postDelayed(frame_, kFrameMillis);
	}

	private void drawScene() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrame_) / 1000.0f;
		lastFrame_ = now;
		CCNode outgoing = outgoingScene_;
		if (outgoing != null) {
			outgoing.visit(dt);
			outgoingLeft_ -= dt;
			if (outgoing == outgoingScene_ && outgoingLeft_ <= 0)
				endOutgoing();
		}
		if (runningScene_ != null)
			((CCNode) runningScene_).visit(dt);
		if (running_)
			handler_.postDelayed(frame_, kFrameMillis);
	}

	private void endOutgoing() {
		CCScene outgoing = outgoingScene_;
		outgoingScene_ = null;
		if (outgoing != null)
			outgoing.onExit();
	}
}
