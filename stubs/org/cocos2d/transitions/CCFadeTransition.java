// Stand-in for the cocos2d-android engine: a fade names the incoming scene and how long the outgoing one runs on.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
	public final float duration;
	public final CCScene inScene;

	public CCFadeTransition(float duration, CCScene scene) {
		this.duration = duration;
		inScene = scene;
	}
}
