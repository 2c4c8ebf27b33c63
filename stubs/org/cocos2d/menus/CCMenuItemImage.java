// Stand-in for the cocos2d-android engine: a menu item of two images; a tap is activate(), which calls its selector on its target.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCNode {
	private final CCSprite normalImage_, selectedImage_;
	private final Object target_;
	private final String selector_;
	private boolean isEnabled_ = true;

	private CCMenuItemImage(String normal, String selected, Object target, String selector) {
		normalImage_ = CCSprite.sprite(normal);
		selectedImage_ = CCSprite.sprite(selected);
		target_ = target;
		selector_ = selector;
		contentSize_ = normalImage_.getContentSize();
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}

	public CCSprite getNormalImage() {
		return normalImage_;
	}

	public CCSprite getSelectedImage() {
		return selectedImage_;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled_ = enabled;
	}

	public boolean isEnabled() {
		return isEnabled_;
	}

	public void setOpacity(int opacity) {
		normalImage_.setOpacity(opacity);
		selectedImage_.setOpacity(opacity);
	}

	/**
	 * Only the enabled flag is checked here; no touch selects the item and no image is drawn, so
	 * the selected image is never shown.
	 */
	public void activate() {
		if (isEnabled_)
			perform(target_, selector_, Object.class, this);
	}
}
