// Stand-in for the cocos2d-android engine: runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions_;
	private int current_;

	private CCSequence(CCFiniteTimeAction[] actions) {
		// Its duration stays 0 here. The engine's sequence lasts as long as its actions together.
		super(0);
		actions_ = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		current_ = 0;
		actions_[0].start(target);
	}

	@Override
	public void step(float dt) {
		actions_[current_].step(dt);
		if (actions_[current_].isDone() && ++current_ < actions_.length)
			actions_[current_].start(target_);
	}

	@Override
	public boolean isDone() {
		return current_ >= actions_.length;
	}

	@Override
	protected void update(float t) {
	}
}
