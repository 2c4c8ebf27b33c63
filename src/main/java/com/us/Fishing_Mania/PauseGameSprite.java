/*
 * Builds a pause dialog as a sprite whose controls are all laid out by initSprite at fractions of
 * the sprite's own content size. The plus and minus buttons step the shared sound and music
 * volumes by one percent, pass them to G.g_GameUtils and redraw the percentage labels. The return
 * button resumes the paused parent layer and, depending on FishSprite.m_nGameState, the sprite
 * lists held in C, then slides the dialog away. The menu button switches to the main menu instead.
 * Both paths finish in freeMemory, which evicts the dialog's textures and detaches it from its
 * parent.
 */
package com.us.Fishing_Mania;

import android.graphics.Bitmap;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class PauseGameSprite extends CCSprite{
	
	/**
	 * The '-' and '+' buttons for effects volume, wired to soundD and soundI.
	 */
	private CCMenuItemImage        itemSoundD;
	private CCMenuItemImage        itemSoundI;
	/**
	 * The '-' and '+' buttons for music volume, wired to musicD and musicI.
	 */
	private CCMenuItemImage        itemMusicD;
	private CCMenuItemImage        itemMusicI;
	private CCMenuItemImage        itemReturn;
	private CCMenuItemImage        itemGo;
	
	
	private CCSprite       spBox0;
	private CCSprite       spBox1;
	
	private CCBitmapFontAtlas      label_Pause;
	private CCBitmapFontAtlas      label_Sound;
	private CCBitmapFontAtlas      label_Music;
	/**
	 * Percentage labels that the stepper handlers rewrite; they are added with tags 3 and 4.
	 */
	private CCBitmapFontAtlas      label_Sound_Val;
	private CCBitmapFontAtlas      label_Music_Val;
	
	private CCMenu        menu1;

	public PauseGameSprite(CCTexture2D texture) {
		super(texture);
	}

	public PauseGameSprite(CCTexture2D texture, CGRect rect) {
		super(texture, rect);
	}

	public PauseGameSprite(CCSpriteFrame spriteFrame) {
		super(spriteFrame);
	}

	public PauseGameSprite(String spriteFrameName, boolean isFrame) {
		super(spriteFrameName, isFrame);
	}

	public PauseGameSprite(String filepath) {
		super(filepath);
	}

	public PauseGameSprite() {
		super();
	}

	public PauseGameSprite(String filepath, CGRect rect) {
		super(filepath, rect);
	}

	public PauseGameSprite(Bitmap image, String key) {
		super(image, key);
	}

	public PauseGameSprite(CCSpriteSheet spritesheet, CGRect rect) {
		super(spritesheet, rect);
	}
	
	/**
	 * Must run after the sprite has a texture, since every position is a fraction of
	 * getContentSize(); for example, with a 400x300 content size the title sits at (200, 252).
	 */
	public void initSprite(){
		label_Pause = CCBitmapFontAtlas.bitmapFontAtlas("GAME  PAUSE", "Welltron40Yellow.fnt");
		label_Pause.setPosition(getContentSize().width / 2.0f, getContentSize().height * 0.84f);
		addChild(label_Pause, 0);
		
		label_Sound = CCBitmapFontAtlas.bitmapFontAtlas("SOUND", "Welltron40.fnt");
		label_Sound.setScaleX(0.5f);
		label_Sound.setScaleY(0.5f);
		label_Sound.setPosition(getContentSize().width * 0.22f, getContentSize().height * 0.65f);
		addChild(label_Sound, 0);
		
		spBox0 = CCSprite.sprite("editbox.png");
		spBox0.setPosition(getContentSize().width * 0.68f, getContentSize().height * 0.65f);
		addChild(spBox0, 0);
		
		itemSoundD = CCMenuItemImage.item("-.png", "-.png", this, "soundD");
		itemSoundD.setPosition(getContentSize().width * 0.52f, getContentSize().height * 0.65f);
		itemSoundD.setScaleX(0.5f);
		itemSoundD.setScaleY(0.5f);
		
		itemSoundI = CCMenuItemImage.item("+.png", "+.png", this, "soundI");
		itemSoundI.setPosition(getContentSize().width * 0.84f, getContentSize().height * 0.65f);
		itemSoundI.setScaleX(0.5f);
		itemSoundI.setScaleY(0.5f);
		
		
		// The volume is shown as a whole percentage, e.g. 0.5 shows "50   ".
		String str = String.format("%d   ", Math.round(G.g_rSound * 100));
		
		label_Sound_Val = CCBitmapFontAtlas.bitmapFontAtlas(str, "Welltron40.fnt");
		label_Sound_Val.setScaleX(0.5f);
		label_Sound_Val.setScaleY(0.5f);
		label_Sound_Val.setPosition(getContentSize().width * 0.68f, getContentSize().height * 0.65f);
		// Z order 1 keeps the value label drawn above the edit box, which sits at z 0 in the same
		// spot.
		addChild(label_Sound_Val, 1, 3);
		
		label_Music = CCBitmapFontAtlas.bitmapFontAtlas("MUSIC", "Welltron40.fnt");
		label_Music.setScaleX(0.5f);
		label_Music.setScaleY(0.5f);
		label_Music.setPosition(getContentSize().width * 0.22f, getContentSize().height * 0.5f);
		addChild(label_Music, 0);
		
		spBox1 = CCSprite.sprite("editbox.png");
		spBox1.setPosition(getContentSize().width * 0.68f, getContentSize().height * 0.5f);
		addChild(spBox1, 0);
		
		itemMusicD = CCMenuItemImage.item("-.png", "-.png", this, "musicD");
		itemMusicD.setScaleX(0.5f);
		itemMusicD.setScaleY(0.5f);
		itemMusicD.setPosition(getContentSize().width * 0.52f, getContentSize().height * 0.5f);
		
		itemMusicI = CCMenuItemImage.item("+.png", "+.png", this, "musicI");
		itemMusicI.setScaleX(0.5f);
		itemMusicI.setScaleY(0.5f);
		itemMusicI.setPosition(getContentSize().width * 0.84f, getContentSize().height * 0.5f);
		
		
		str = String.format("%d   ", Math.round(G.g_rMusic * 100));
		
		label_Music_Val = CCBitmapFontAtlas.bitmapFontAtlas(str, "Welltron40.fnt");
		label_Music_Val.setScaleX(0.5f);
		label_Music_Val.setScaleY(0.5f);
		label_Music_Val.setPosition(getContentSize().width * 0.68f, getContentSize().height * 0.5f);
		addChild(label_Music_Val, 1, 4);
		
		itemReturn = CCMenuItemImage.item("return.png", "return.png", this, "returnGame");
		itemReturn.setScaleX(0.5f);
		itemReturn.setScaleY(0.5f);
		itemReturn.setPosition(getContentSize().width * 0.5f, getContentSize().height * 0.31f);
		itemReturn.setTag(1);
		
		itemGo = CCMenuItemImage.item("gomenu.png", "gomenu.png", this, "goMenu");
		itemGo.setScaleX(0.5f);
		itemGo.setScaleY(0.5f);
		itemGo.setPosition(getContentSize().width * 0.5f, getContentSize().height * 0.14f);
		itemGo.setTag(2);
		
		// All six buttons share one menu placed at (0, 0), so their positions stay in this
		// sprite's coordinates.
		menu1 = CCMenu.menu(itemSoundD, itemSoundI, itemMusicD, itemMusicI, itemReturn, itemGo);
		menu1.setPosition(0, 0);
	
		addChild(menu1, 1, 0);

	}
	
	public void soundD(Object sender){
		// At 0 or below the volume is left unchanged, so it cannot go negative.
		if (G.g_rSound <= 0.0f)
			return;
		
		// Steps by whole percents and rounds to limit float drift: 0.50 gives round(49.0) = 49,
		// which becomes 0.49.
		G.g_rSound = Math.round(G.g_rSound * 100 - 1) / 100f;
		
		G.g_GameUtils.setSoundEffectVolume(G.g_rSound);
		// The click is played after the change, so it sounds at the new effects level.
		G.g_GameUtils.playSoundEffect(R.raw.button);
		
		String str = String.format("%d   ", Math.round(G.g_rSound * 100));
		label_Sound_Val.setString(str);
	}
	
	public void soundI(Object sender){
		if (G.g_rSound >= 1.0f)
			return;
		
		// From 0.99 this gives round(100.0) = 100, or 1.0; after that the >= 1.0 guard stops
		// further steps.
		G.g_rSound = Math.round(G.g_rSound * 100 + 1) / 100f;
		
		G.g_GameUtils.setSoundEffectVolume(G.g_rSound);
		G.g_GameUtils.playSoundEffect(R.raw.button);
		
		String str = String.format("%d   ", Math.round(G.g_rSound * 100));
		label_Sound_Val.setString(str);
	}
	
	public void musicD(Object sender){
		if (G.g_rMusic <= 0.0f)
			return;
		
		// Same one-percent step as soundD, but no click is played for music.
		G.g_rMusic = Math.round(G.g_rMusic * 100 - 1) / 100f;
		
		G.g_GameUtils.setMusicVolume(G.g_rMusic);
		String str = String.format("%d   ", Math.round(G.g_rMusic * 100));
		label_Music_Val.setString(str);
	}
	
	public void musicI(Object sender){
		if (G.g_rMusic >= 1.0f)
			return;
		
		G.g_rMusic = Math.round(G.g_rMusic * 100 + 1) / 100f;
		
		G.g_GameUtils.setMusicVolume(G.g_rMusic);
		String str = String.format("%d   ", Math.round(G.g_rMusic * 100));
		label_Music_Val.setString(str);
	}
	
	public void returnGame(Object sender){
		// The button is disabled at once so a second tap cannot schedule removeOption again during
		// the pulse.
		itemReturn.setIsEnabled(false);
		G.g_GameUtils.playSoundEffect(R.raw.button);
		
		CCFiniteTimeAction a1 = CCScaleTo.action(0.1f, 1.2f, 1.2f);
		CCFiniteTimeAction a2 = CCScaleTo.action(0.1f, 1.0f, 1.0f);
		itemReturn.runAction(CCSequence.actions(a1, a2));
		
		// removeOption runs 0.3 s later, after the 0.1 + 0.1 s scale pulse has finished.
		schedule("removeOption", 0.3f);
	}
	
	public void removeOption(float dt){
		unschedule("removeOption");
		
		// Moves the dialog's centre to 1.5 times the screen width over 0.2 s.
		CCMoveTo action = CCMoveTo.action(0.2f, CGPoint.ccp(G.width * 3.0f / 2.0f, G.height / 2.0f));
		runAction(action);
		
		parent_.resumeSchedulerAndActions();
		
		//resume all tagged children of the parent
		int i;
		// Only parent children tagged 0 to 40 are resumed here. Opacity is reset only for nodes
		// whose class is exactly CCSprite; subclasses are resumed but keep their opacity.
		for (i = 0; i <= 40; i++){
			if (parent_.getChildByTag(i) != null){
				if (parent_.getChildByTag(i).getClass().getSimpleName().equals("CCSprite"))
					((CCSprite)(parent_.getChildByTag(i))).setOpacity(255);
				
				parent_.getChildByTag(i).resumeSchedulerAndActions();
			}			
		}
		
		// The game state decides which lists are restored: from 4 the swimming fishes restart
		// through startMove, from 7 the caught fishes resume, and from 9 the slashed fishes resume
		// as well.
		if (FishSprite.m_nGameState >= 4){
			for (i = 0; i < C.fishes.size(); i++){
				FishSprite fish = C.fishes.get(i);
				fish.setOpacity(255);
				
				fish.startMove();
			}
		}
		
		if (FishSprite.m_nGameState >= 7){
			for (i = 0; i < C.catched_fishes.size(); i++){
				FishSprite fish = C.catched_fishes.get(i);
				fish.setOpacity(255);
				fish.resumeSchedulerAndActions();
			}
		}
		
		if (FishSprite.m_nGameState >= 9){
			for (i = 0; i < C.slash_fishes.size(); i++){
				FishSprite fish = C.slash_fishes.get(i);
				fish.setOpacity(255);
				fish.resumeSchedulerAndActions();
			}
		}
		
		// Walls, like the swimming fishes, are restored from state 4.
		if (FishSprite.m_nGameState >= 4){
			for (i = 0; i < C.m_szWalls.size(); i++){
				CCSprite wall = C.m_szWalls.get(i);
				wall.setOpacity(255);
				wall.resumeSchedulerAndActions();
			}
		}
		
		//mines
		if (FishSprite.m_nGameState >= 4 && !C.m_szMines.isEmpty()){
			for (i = 0; i < C.m_szMines.size(); i++){
				CCSprite mine = C.m_szMines.get(i);
				mine.resumeSchedulerAndActions();
				mine.setOpacity(255);
			}
		}
		((CCLayer)parent_).setIsTouchEnabled(true);
		// Requires the parent's tag-0 child to hold a CCMenuItemImage with tag 0, which is
		// re-enabled here.
		CCMenuItemImage item = (CCMenuItemImage) parent_.getChildByTag(0).getChildByTag(0);
		item.setIsEnabled(true);
		
		// Tear-down waits 0.3 s so the 0.2 s slide-out can finish before the dialog is detached.
		schedule("freeMemory", 0.3f);
	}
	
	public void goMenu(Object sender){
		// Disabled at once for the same reason as itemReturn, so onGoMenu is scheduled only once.
		itemGo.setIsEnabled(false);
		G.g_GameUtils.playSoundEffect(R.raw.button);
		
		CCFiniteTimeAction a1 = CCScaleTo.action(0.1f, 1.2f, 1.2f);
		CCFiniteTimeAction a2 = CCScaleTo.action(0.1f, 1.0f, 1.0f);
		itemGo.runAction(CCSequence.actions(a1, a2));
		
		schedule("onGoMenu", 0.3f);
	}
	
	public void onGoMenu(float dt){
		unschedule("onGoMenu");
		
		CCScene mainMenuScene = CCScene.node();
		MainMenuScene mainMenuLayer = new MainMenuScene();
		mainMenuScene.addChild(mainMenuLayer);
		
		// Uses a 1-second fade, longer than the 0.3 s fade used from the logo scene.
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1.0f, mainMenuScene));
		
		// With no interval, freeMemory is called on the next scheduler tick; it unschedules
		// itself, so it runs once.
		schedule("freeMemory");
	}
	
	public void freeMemory(float dt){
		unschedule("freeMemory");
		
		// Each helper evicts a node's texture from the shared cache before detaching the node.
		// removeAllChildren then drops any remaining children, and the dialog detaches itself
		// last.
		removeSprite(spBox0);
		removeSprite(spBox1);
		
		removeMenuItem(itemSoundD);
		removeMenuItem(itemSoundI);
		removeMenuItem(itemMusicD);
		removeMenuItem(itemMusicI);
		removeMenuItem(itemReturn);
		removeMenuItem(itemGo);
		
		menu1.removeFromParentAndCleanup(true);
		
		
		removeLabel(label_Pause); 
		removeLabel(label_Sound);
		removeLabel(label_Music);
		removeLabel(label_Sound_Val);
		removeLabel(label_Music_Val);
		
		removeAllChildren(true);
		
		removeFromParentAndCleanup(true);
	}
	
	private void removeLabel(CCBitmapFontAtlas label){
		// Null labels are skipped, so this helper works even if initSprite never ran.
		if (label != null){
			CCTextureCache.sharedTextureCache().removeTexture(label.getTexture());
			// Removes the label's own child nodes before the label leaves the dialog.
			label.removeAllChildren(true);
			label.removeFromParentAndCleanup(true);
		}
	}
	
	private void removeSprite(CCSprite sprite){
		if (sprite != null){
			CCTextureCache.sharedTextureCache().removeTexture(sprite.getTexture());
			sprite.removeFromParentAndCleanup(true);
		}
			
	}
	
	private void removeMenuItem(CCMenuItemImage item){
		if (item != null){
			// Textures of both the normal and the selected image are evicted before the item
			// itself is removed.
			removeSprite((CCSprite)item.getNormalImage());
			removeSprite((CCSprite)item.getSelectedImage());
			
			item.removeFromParentAndCleanup(true);
		}	
	}

}
