// Stand-in for the cocos2d-android engine: the node tree with its schedules and actions; it draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CCNode parent_;
	protected CGSize contentSize_ = CGSize.make(0, 0);
	private final List<CCNode> children_ = new ArrayList<CCNode>();
	// selector -> { interval, elapsed }
	private final Map<String, float[]> timers_ = new LinkedHashMap<String, float[]>();
	private final List<CCFiniteTimeAction> actions_ = new ArrayList<CCFiniteTimeAction>();
	private int tag_ = -1, zOrder_;
	private float x_, y_, scaleX_ = 1, scaleY_ = 1;
	private boolean visible_ = true, isRunning_, paused_;

	public void addChild(CCNode child) {
		addChild(child, child.zOrder_);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag_);
	}

	public void addChild(CCNode child, int z, int tag) {
		int i = children_.size();
		while (i > 0 && children_.get(i - 1).zOrder_ > z)
			i--;
		children_.add(i, child);
		child.zOrder_ = z;
		child.tag_ = tag;
		child.parent_ = this;
		if (isRunning_)
			child.onEnter();
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children_)
			if (child.tag_ == tag)
				return child;
		return null;
	}

	public List<CCNode> getChildren() {
		return children_;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null)
			parent_.removeChild(this, cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children_))
			removeChild(child, cleanup);
	}

	private void removeChild(CCNode child, boolean cleanup) {
		children_.remove(child);
		if (child.isRunning_)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent_ = null;
	}

	private void cleanup() {
		timers_.clear();
		actions_.clear();
		for (CCNode child : children_)
			child.cleanup();
	}

	public void setPosition(float x, float y) {
		x_ = x;
		y_ = y;
	}

	public void setPosition(CGPoint pos) {
		setPosition(pos.x, pos.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(x_, y_);
	}

	public void setScale(float scale) {
		scaleX_ = scaleY_ = scale;
	}

	public void setScaleX(float scale) {
		scaleX_ = scale;
	}

	public void setScaleY(float scale) {
		scaleY_ = scale;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setTag(int tag) {
		tag_ = tag;
	}

	public int getTag() {
		return tag_;
	}

	public CGSize getContentSize() {
		return contentSize_;
	}

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		timers_.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers_.remove(selector);
	}

	public void pauseSchedulerAndActions() {
		paused_ = true;
	}

	public void resumeSchedulerAndActions() {
		paused_ = false;
	}

	public void runAction(CCFiniteTimeAction action) {
		action.start(this);
		actions_.add(action);
	}

	public void stopAllActions() {
		actions_.clear();
	}

	public void onEnter() {
		isRunning_ = true;
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onEnter();
	}

	public void onExit() {
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.onExit();
		isRunning_ = false;
	}

	/** One frame: this node's timers and actions unless it is paused, then its children's. */
	void visit(float dt) {
		if (!isRunning_)
			return;
		if (!paused_) {
			for (String selector : new ArrayList<String>(timers_.keySet())) {
				float[] timer = timers_.get(selector);
				if (timer == null || (timer[1] += dt) < timer[0])
					continue;
				float elapsed = timer[1];
				timer[1] = 0;
				perform(this, selector, float.class, elapsed);
			}
			for (CCFiniteTimeAction action : new ArrayList<CCFiniteTimeAction>(actions_)) {
				action.step(dt);
				if (action.isDone())
					actions_.remove(action);
			}
		}
		for (CCNode child : new ArrayList<CCNode>(children_))
			child.visit(dt);
	}

	/** Calls target's public method selector(arg) by name, as the engine's selectors do. */
	public static void perform(Object target, String selector, Class<?> type, Object arg) {
		// Rethrows whatever the called method throws, as an unchecked exception, so a failing
		// selector fails the test. The engine's timers and menu items catch and print such
		// exceptions instead.
		try {
			target.getClass().getMethod(selector, type).invoke(target, arg);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
