// Stand-in for the cocos2d-android engine: the texture cache reads each image's pixel size from assets/; nothing is uploaded.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCTextureCache {
	private static CCTextureCache sharedTextureCache_;
	private final Map<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (sharedTextureCache_ == null)
			sharedTextureCache_ = new CCTextureCache();
		return sharedTextureCache_;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D texture = textures_.get(path);
		if (texture == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = openAsset(path)) {
				BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			texture = new CCTexture2D(CGSize.make(options.outWidth, options.outHeight));
			textures_.put(path, texture);
		}
		return texture;
	}

	public void removeTexture(CCTexture2D texture) {
		textures_.values().remove(texture);
	}

	/** Opens and closes a file of assets/, as a font is loaded; a missing one fails. */
	public static void checkAsset(String path) {
		try {
			openAsset(path).close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens a file of assets/; a missing one fails, as it does on the engine. */
	private static InputStream openAsset(String path) {
		try {
			return CCDirector.sharedDirector().getActivity().getAssets().open(path);
		} catch (IOException e) {
			throw new RuntimeException("missing asset " + path, e);
		}
	}
}
