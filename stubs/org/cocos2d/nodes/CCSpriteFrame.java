// Stand-in for the cocos2d-android engine: a sprite frame, only as far as CCSprite's constructor needs it.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	final CCTexture2D texture_;
	final CGRect rect_;

	public CCSpriteFrame(CCTexture2D texture, CGRect rect) {
		texture_ = texture;
		rect_ = rect;
	}
}
