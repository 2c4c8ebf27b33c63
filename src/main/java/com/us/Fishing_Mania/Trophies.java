/*
 * Shows a 4-column grid of 22 slots: the first C.nFishTypeNum slots hold the found kinds from
 * C.fishType, each drawn still with its name and gold, and the rest show a lock. back slides the
 * parent back and leave clears C.fTrophies and removes the layer half a second later.
 */
package com.us.Fishing_Mania;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;

/** The 22 kinds of trash: those found with their name and gold, the others locked. */
public class Trophies extends CCLayer {
	private int kTagCount = 1;
	
	public Trophies(){
		CCSprite bg = CCSprite.sprite("bg_Trophies.png");
		bg.setScaleX(G.scale_x / 2);
		bg.setScaleY(G.scale_y / 2);
		bg.setPosition(G.width / 2, G.height / 2);
		addChild(bg, -1);
		
		CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d / 22 FOUND", C.nFishTypeNum), "Welltron40Yellow.fnt");
		label.setScale(0.5f * G.scale_x);
		label.setPosition(G.getX(160), G.getY(440));
		addChild(label, 1, kTagCount);
		
		// Slots run left to right, 73 px apart, in rows 52 px apart: slot 5 is at x 123, y 328,
		// and the sixth row holds only two.
		for (int i = 0; i < 22; i++){
			float x = G.getX(50 + 73 * (i % 4));
			float y = G.getY(380 - 52 * (i / 4));
			if (i < C.nFishTypeNum){
				// Passing false leaves the sprite still, so it stays in its slot.
				FishSprite fish = FishSprite.fish(C.fishType[i], false);
				// Shrinks a picture to fit 60 x 24 layout pixels but never enlarges a small one.
				fish.setScaleX(G.scale_x * Math.min(1.0f, 60 / fish.getContentSize().width));
				fish.setScaleY(G.scale_y * Math.min(1.0f, 24 / fish.getContentSize().height));
				// The picture sits above the slot's centre and the two labels below it.
				fish.setPosition(x, y + G.getY(10));
				addChild(fish, 1);
				
				label = CCBitmapFontAtlas.bitmapFontAtlas(fish.getString(), "Welltron40.fnt");
				label.setScale(0.2f * G.scale_x);
				label.setPosition(x, y - G.getY(8));
				addChild(label, 1);
				
				label = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d~", fish.getScore()), "Welltron40Yellow.fnt");
				label.setScale(0.2f * G.scale_x);
				label.setPosition(x, y - G.getY(18));
				addChild(label, 1);
			}
			else {
				CCSprite lock = CCSprite.sprite("lock.png");
				lock.setScaleX(G.scale_x);
				lock.setScaleY(G.scale_y);
				lock.setPosition(x, y);
				addChild(lock, 1);
			}
		}
		
		CCMenuItemImage itemBack = CCMenuItemImage.item("back.png", "back.png", this, "back");
		itemBack.setScaleX(G.scale_x / 2);
		itemBack.setScaleY(G.scale_y / 2);
		itemBack.setPosition(G.getX(160), G.getY(40));
		CCMenu menu = CCMenu.menu(itemBack);
		menu.setPosition(0, 0);
		addChild(menu, 2);
	}
	
	public void back(Object sender){
		G.g_GameUtils.playSoundEffect(R.raw.button);
		parent_.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(0, 0)));
		schedule("leave", 0.5f);
	}
	
	public void leave(float dt){
		// Unscheduled first so leave runs once.
		unschedule("leave");
		C.fTrophies = false;
		removeFromParentAndCleanup(true);
	}
}
