// Stand-in for the cocos2d-android engine: moves a node to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
	protected CGPoint startPosition_, endPosition_;

	protected CCMoveTo(float duration, CGPoint position) {
		super(duration);
		endPosition_ = position;
	}

	public static CCMoveTo action(float duration, CGPoint position) {
		return new CCMoveTo(duration, position);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		startPosition_ = target.getPosition();
	}

	@Override
	protected void update(float t) {
		target_.setPosition(startPosition_.x + (endPosition_.x - startPosition_.x) * t,
				startPosition_.y + (endPosition_.y - startPosition_.y) * t);
	}
}
