// Stand-in for the cocos2d-android engine: an action that runs on its node linearly over its duration, one frame at a time.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction {
	protected final float duration_;
	protected CCNode target_;
	private float elapsed_;

	protected CCFiniteTimeAction(float duration) {
		duration_ = duration;
	}

	public void start(CCNode target) {
		target_ = target;
		elapsed_ = 0;
	}

	public void step(float dt) {
		elapsed_ += dt;
		update(duration_ > 0 ? Math.min(1, elapsed_ / duration_) : 1);
	}

	public boolean isDone() {
		return elapsed_ >= duration_;
	}

	/** t goes from 0 to 1 over the duration. */
	protected abstract void update(float t);
}
