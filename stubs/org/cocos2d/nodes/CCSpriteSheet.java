// Stand-in for the cocos2d-android engine: a sprite sheet, only as far as CCSprite's constructor needs it.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	final CCTexture2D texture_;

	public CCSpriteSheet(CCTexture2D texture) {
		texture_ = texture;
	}
}
