/*
 * Shows a splash image, scaled and centred on screen, for half a second. It then replaces the
 * running scene with a new main menu scene through a 0.3-second fade. When the layer exits, it
 * evicts the splash texture from the shared cache and removes the sprite.
 */
package com.us.Fishing_Mania;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;

public class LogoScene extends CCLayer {

	private CCSprite      sp;
	
	public LogoScene(){
		
		sp = CCSprite.sprite("Default.png");
		sp.setScaleX(G.scale_x/2.0f);
		sp.setScaleY(G.scale_y/2.0f);
		
		
		sp.setPosition(G.width / 2.0f, G.height / 2.0f);
		addChild(sp);
		
		// goHello fires after 0.5 s and unschedules itself first, so the scene is replaced only
		// once.
		schedule("goHello", 0.5f);
	}
	
	public void goHello(float dt){
		unschedule("goHello");
		
		CCScene mainMenuScene = CCScene.node();
		MainMenuScene mainMenuLayer = new MainMenuScene();
		mainMenuScene.addChild(mainMenuLayer);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.3f, mainMenuScene));
		
	}
	
	@Override
	public void onExit() {
		// The texture is released before super.onExit so the sprite is still attached when it is
		// removed.
		removeSpriteUsedTexture(sp);
		super.onExit();
	}
	
	private void removeSpriteUsedTexture(CCSprite sp){
		CCTexture2D tex = sp.getTexture();

		CCTextureCache.sharedTextureCache().removeTexture(tex);
		sp.removeFromParentAndCleanup(true);
	}
}
