// Stand-in for the cocos2d-android engine: a sprite knows its texture's size, its opacity and colour; it draws nothing.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	private CCTexture2D texture_;
	private int opacity_ = 255;
	private ccColor3B color_;

	public static CCSprite sprite(String filepath) {
		return new CCSprite(filepath);
	}

	public CCSprite() {
	}

	public CCSprite(CCTexture2D texture) {
		this(texture, CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height));
	}

	public CCSprite(CCTexture2D texture, CGRect rect) {
		texture_ = texture;
		contentSize_ = CGSize.make(rect.size.width, rect.size.height);
	}

	public CCSprite(CCSpriteFrame spriteFrame) {
		this(spriteFrame.texture_, spriteFrame.rect_);
	}

	/** There is no sprite frame cache here: the frame's name is read as an image file. */
	public CCSprite(String spriteFrameName, boolean isFrame) {
		this(spriteFrameName);
	}

	public CCSprite(String filepath) {
		this(CCTextureCache.sharedTextureCache().addImage(filepath));
	}

	public CCSprite(String filepath, CGRect rect) {
		this(CCTextureCache.sharedTextureCache().addImage(filepath), rect);
	}

	public CCSprite(Bitmap image, String key) {
		this(new CCTexture2D(CGSize.make(image.getWidth(), image.getHeight())));
	}

	public CCSprite(CCSpriteSheet spritesheet, CGRect rect) {
		this(spritesheet.texture_, rect);
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}

	public int getOpacity() {
		return opacity_;
	}

	public void setColor(ccColor3B color) {
		color_ = color;
	}
}
