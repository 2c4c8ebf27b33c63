// Stand-in for the cocos2d-android engine: a menu holds its items under their own tags.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItemImage... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItemImage item : items)
			menu.addChild(item, 0, item.getTag());
		return menu;
	}

	public void setOpacity(int opacity) {
		for (CCNode item : getChildren())
			((CCMenuItemImage) item).setOpacity(opacity);
	}
}
