// Stand-in for the cocos2d-android engine: a text label that keeps its text; its font is opened from assets/, no glyph is drawn.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	public enum TextAlignment { LEFT, CENTER, RIGHT }

	private final String string_;

	private CCLabel(String string, CGSize dimensions) {
		string_ = string;
		contentSize_ = dimensions;
	}

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String name, float size) {
		CCTextureCache.checkAsset(name + ".ttf");
		return new CCLabel(string, dimensions);
	}

	public String getString() {
		return string_;
	}
}
