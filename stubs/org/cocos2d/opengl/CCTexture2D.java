// Stand-in for the cocos2d-android engine: a texture is only its pixel size here.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private final CGSize size_;

	public CCTexture2D(CGSize size) {
		size_ = size;
	}

	public CGSize getContentSize() {
		return size_;
	}
}
