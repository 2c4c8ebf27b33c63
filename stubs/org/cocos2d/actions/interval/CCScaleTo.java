// Stand-in for the cocos2d-android engine: scales a node to a size.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCFiniteTimeAction {
	private final float endScaleX_, endScaleY_;
	private float startScaleX_, startScaleY_;

	private CCScaleTo(float duration, float sx, float sy) {
		super(duration);
		endScaleX_ = sx;
		endScaleY_ = sy;
	}

	public static CCScaleTo action(float duration, float sx, float sy) {
		return new CCScaleTo(duration, sx, sy);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		startScaleX_ = target.getScaleX();
		startScaleY_ = target.getScaleY();
	}

	@Override
	protected void update(float t) {
		target_.setScaleX(startScaleX_ + (endScaleX_ - startScaleX_) * t);
		target_.setScaleY(startScaleY_ + (endScaleY_ - startScaleY_) * t);
	}
}
