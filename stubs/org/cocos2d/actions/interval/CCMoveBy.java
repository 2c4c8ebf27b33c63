// Stand-in for the cocos2d-android engine: moves a node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private final CGPoint delta_;

	private CCMoveBy(float duration, CGPoint delta) {
		super(duration, delta);
		delta_ = delta;
	}

	public static CCMoveBy action(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		endPosition_ = CGPoint.ccp(startPosition_.x + delta_.x, startPosition_.y + delta_.y);
	}
}
