// Stand-in for the cocos2d-android engine: the game's view is a plain View that hands its touches to the touch-enabled layers of the running scene.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

import java.util.ArrayList;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dispatch(CCDirector.sharedDirector().getRunningScene(), event);
		return true;
	}

	private static void dispatch(CCNode node, MotionEvent event) {
		if (node == null)
			return;
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
			CCLayer layer = (CCLayer) node;
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP)
				layer.ccTouchesEnded(event);
		}
		for (CCNode child : new ArrayList<CCNode>(node.getChildren()))
			dispatch(child, event);
	}
}
