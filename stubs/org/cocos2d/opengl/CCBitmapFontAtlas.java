// Stand-in for the cocos2d-android engine: a bitmap font label that keeps its text; the font is opened from assets/, no glyph is drawn.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class CCBitmapFontAtlas extends CCSprite {
	private String string_;

	private CCBitmapFontAtlas(String string) {
		string_ = string;
	}

	public static CCBitmapFontAtlas bitmapFontAtlas(String string, String fntFile) {
		CCTextureCache.checkAsset(fntFile);
		return new CCBitmapFontAtlas(string);
	}

	public void setString(String string) {
		string_ = string;
	}

	public String getString() {
		return string_;
	}
}
