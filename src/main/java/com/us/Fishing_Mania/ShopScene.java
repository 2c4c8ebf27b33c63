/*
 * Sells upgrades in nine lines, each a run of entries in C.g_ITEMSTATE bounded by m_nLineStart.
 * onSale finds the entry now offered in a line, price sets its cost, and buy spends gold, moves
 * the offer on to the next entry, raises the line's level in C and saves. updateLabels redraws
 * gold, prices and buy buttons after each change. back slides the parent layer back and leave
 * removes this layer half a second later.
 */
package com.us.Fishing_Mania;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;

/** The trash shop: gold buys the upgrades that the round reads, a line of entries for each. */
public class ShopScene extends CCLayer {
	// Each line's first entry in C.g_ITEMSTATE; the last number ends the last line.
	private static final int[] m_nLineStart = { 0, 7, 11, 15, 16, 17, 18, 19, 21, 27 };
	private static final String[] m_szLineName = { "LINE", "BLADE", "FUEL", "REEL", "SALE", "LANTERN", "WEIGHT", "MOTOR", "HOOK" };
	/**
	 * Base prices: the k-th entry of a line costs base * k, so the third LINE entry costs 300.
	 */
	private static final int[] m_nLinePrice = { 100, 150, 80, 200, 250, 150, 120, 300, 100 };
	
	private int kTagMenu = 0;
	private int kTagGold = 1;
	private int kTagPrice = 10;
	/**
	 * Buy buttons carry tags 20 to 28 inside the menu, and buy subtracts this to find the line.
	 */
	private int kTagBuy = 20;
	
	public ShopScene(){
		CCSprite bg = CCSprite.sprite("bg_Shop.png");
		bg.setScaleX(G.scale_x / 2);
		bg.setScaleY(G.scale_y / 2);
		bg.setPosition(G.width / 2, G.height / 2);
		addChild(bg, -1);
		
		CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("TRASH SHOP", "Welltron40Yellow.fnt");
		label.setScale(0.5f * G.scale_x);
		label.setPosition(G.getX(160), G.getY(450));
		addChild(label, 1);
		
		label = CCBitmapFontAtlas.bitmapFontAtlas("", "Welltron40Yellow.fnt");
		label.setScale(0.5f * G.scale_x);
		label.setPosition(G.getX(160), G.getY(415));
		addChild(label, 1, kTagGold);
		
		CCMenu menu = CCMenu.menu();
		for (int i = 0; i < 9; i++){
			float y = G.getY(375 - 35 * i);
			label = CCBitmapFontAtlas.bitmapFontAtlas(m_szLineName[i], "Welltron40.fnt");
			label.setScale(0.4f * G.scale_x);
			label.setPosition(G.getX(70), y);
			addChild(label, 1);
			
			label = CCBitmapFontAtlas.bitmapFontAtlas("", "Welltron40Yellow.fnt");
			label.setScale(0.4f * G.scale_x);
			label.setPosition(G.getX(180), y);
			addChild(label, 1, kTagPrice + i);
			
			CCMenuItemImage itemBuy = CCMenuItemImage.item("buy.png", "buy.png", this, "buy");
			itemBuy.setScaleX(G.scale_x / 2);
			itemBuy.setScaleY(G.scale_y / 2);
			itemBuy.setPosition(G.getX(275), y);
			menu.addChild(itemBuy, 0, kTagBuy + i);
		}
		CCMenuItemImage itemBack = CCMenuItemImage.item("back.png", "back.png", this, "back");
		itemBack.setScaleX(G.scale_x / 2);
		itemBack.setScaleY(G.scale_y / 2);
		itemBack.setPosition(G.getX(160), G.getY(40));
		menu.addChild(itemBack);
		menu.setPosition(0, 0);
		addChild(menu, 2, kTagMenu);
		
		updateLabels();
	}
	
	// The entry of the line on sale, or -1 when the line is bought out.
	private int onSale(int nLine){
		// A line with no entry flagged 1, including one whose flags are all 0, counts as sold out.
		for (int i = m_nLineStart[nLine]; i < m_nLineStart[nLine + 1]; i++)
			if (C.g_ITEMSTATE[i] == 1)
				return i;
		return -1;
	}
	
	private int price(int nLine, int nItem){
		return m_nLinePrice[nLine] * (nItem - m_nLineStart[nLine] + 1);
	}
	
	private void updateLabels(){
		((CCBitmapFontAtlas)getChildByTag(kTagGold)).setString(String.format("GOLD %d~", C.nMoney));
		for (int i = 0; i < 9; i++){
			int nItem = onSale(i);
			((CCBitmapFontAtlas)getChildByTag(kTagPrice + i)).setString(nItem < 0 ? "SOLD OUT" : String.format("%d~", price(i, nItem)));
			getChildByTag(kTagMenu).getChildByTag(kTagBuy + i).setVisible(nItem >= 0);
		}
	}
	
	public void buy(Object sender){
		int nLine = ((CCMenuItemImage)sender).getTag() - kTagBuy;
		int nItem = onSale(nLine);
		// Does nothing, not even the sound, when the line is sold out or gold is short.
		if (nItem < 0 || C.nMoney < price(nLine, nItem))
			return;
		
		C.nMoney -= price(nLine, nItem);
		C.g_ITEMSTATE[nItem] = 0;
		// The last entry of a line passes the offer on to nothing, so the line then shows SOLD
		// OUT.
		if (nItem + 1 < m_nLineStart[nLine + 1])
			C.g_ITEMSTATE[nItem + 1] = 1;
		switch (nLine){
		case 0: C.nMaxDepth += 75; break;
		case 1: C.nBlade += 1; break;
		case 2: C.nFuel += 25; break;
		// REEL and MOTOR both raise nSpeed; any other line past WEIGHT is HOOK and adds five
		// places on the hook.
		case 3:
		case 7: C.nSpeed += 1; break;
		case 4: C.nSale += 10; break;
		case 5: C.nLantern += 1; break;
		case 6: C.nWeight += 1; break;
		default: C.nHook += 5;
		}
		MainMenuScene.saveUserInfo();
		updateLabels();
		G.g_GameUtils.playSoundEffect(R.raw.button);
	}
	
	public void back(Object sender){
		G.g_GameUtils.playSoundEffect(R.raw.button);
		// The parent slides back to (0, 0) over the same 0.5 s that leave waits.
		parent_.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(0, 0)));
		schedule("leave", 0.5f);
	}
	
	public void leave(float dt){
		// Unscheduled first so leave runs once.
		unschedule("leave");
		C.fShop = false;
		removeFromParentAndCleanup(true);
	}
}
