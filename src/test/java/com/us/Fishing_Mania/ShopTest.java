/*
 * Robolectric tests that play one round to the score screen, then open the shop and the trophies
 * screen from it and check what the game keeps in the static globals of C, in saved preferences
 * and in the on-screen labels. Each test first goes through startToScoreScreen, and open has to be
 * called before label or backTo. open and backTo check that the score screen slides a full screen
 * width left and back again. Each test sets the globals that a screen reads before opening it,
 * because the screen builds its labels from them when it opens.
 */
package com.us.Fishing_Mania;

import static org.junit.Assert.*;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Kept so that open and backTo can check its slide and its children.
	 */
	private ScoreScene score;

	@Before
	public void startToScoreScreen() {
		Game.start();
		Game.run(1);
		C.g_bSetup = false;
		score = Game.scoreScreen();
	}

	/**
	 * Taps the node with nTag under the score screen's tag-0 node and lets 0.6 pass. The score
	 * screen must then sit at x = -G.width, within 0.01, before the new screen of the given type
	 * is looked up among its children.
	 */
	private <T extends CCNode> T open(int nTag, Class<T> type) {
		Game.tap(score.getChildByTag(0).getChildByTag(nTag), 0.6);
		assertEquals(-G.width, score.getPosition().x, 0.01);
		return Game.child(score, type);
	}

	/**
	 * Throws ClassCastException if the tagged node is not a bitmap-font label, and
	 * NullPointerException if no child has that tag.
	 */
	private static String label(CCNode layer, int nTag) {
		return ((CCBitmapFontAtlas) layer.getChildByTag(nTag)).getString();
	}

	private void backTo(CCNode layer) {
		// The shop's back item is child 9 of its menu, and the trophies' back item is child 0 of
		// theirs. After 0.6 the score screen must be back at x 0, without the layer and with both
		// screen flags off.
		Game.tap(Game.child(layer, CCMenu.class).getChildren().get(layer instanceof ShopScene ? 9 : 0), 0.6);
		assertEquals(0, score.getPosition().x, 0.01);
		assertFalse(score.getChildren().contains(layer));
		assertFalse(C.fShop || C.fTrophies);
	}

	@Test
	public void buyingAnUpgradeTakesItsPriceAndOffersTheNext() {
		// Worked example: 250 gold, blade price 150 (label tag 11). One purchase leaves 100 gold,
		// blade level 2 and item 8 offered in place of item 7. The next price is 300, which is
		// more than 100, so the second tap must fail.
		C.nMoney = 250;
		ShopScene shop = open(22, ShopScene.class);
		assertEquals("150~", label(shop, 11));
		CCNode buyBlade = shop.getChildByTag(0).getChildByTag(21);
		Game.tap(buyBlade, 0);
		assertEquals(100, C.nMoney);
		assertEquals(2, C.nBlade);
		assertEquals(0, C.g_ITEMSTATE[7]);
		assertEquals(1, C.g_ITEMSTATE[8]);
		// Each purchase must already be written to storage. The keys are matched exactly as
		// written here.
		assertEquals(100, Game.savedInt("UserInfo_Money"));
		assertEquals(2, Game.savedInt("UserInfo_Blade"));
		assertEquals(1, Game.savedInt("ITEMSTATE_ 8"));
		assertEquals("GOLD 100~", label(shop, 1));
		assertEquals("300~", label(shop, 11));

		// Without gold enough nothing changes.
		Game.tap(buyBlade, 0);
		assertEquals(100, C.nMoney);
		assertEquals(2, C.nBlade);
		assertEquals(1, C.g_ITEMSTATE[8]);
		backTo(shop);
	}

	@Test
	public void aBoughtOutLineIsSoldOut() {
		// The reel (tag 23) costs 1000 - 800 = 200. After one purchase label 13 reads SOLD OUT,
		// the button is hidden, and another tap must leave money and speed unchanged.
		C.nMoney = 1000;
		ShopScene shop = open(22, ShopScene.class);
		CCNode buyReel = shop.getChildByTag(0).getChildByTag(23);
		Game.tap(buyReel, 0);
		assertEquals(800, C.nMoney);
		assertEquals(1, C.nSpeed);
		assertEquals("SOLD OUT", label(shop, 13));
		assertFalse(buyReel.getVisible());
		Game.tap(buyReel, 0);
		assertEquals(800, C.nMoney);
		assertEquals(1, C.nSpeed);
	}

	@Test
	public void trophiesShowTheFoundTrash() {
		// Three fish types found out of the 22 shown in the label. The check below needs the
		// FishSprite children in the same order as C.fishType.
		C.nFishTypeNum = 3;
		C.fishType[0] = 0;
		C.fishType[1] = 5;
		C.fishType[2] = 21;
		Trophies trophies = open(23, Trophies.class);
		assertEquals("3 / 22 FOUND", label(trophies, 1));
		int nFound = 0;
		for (CCNode node : trophies.getChildren())
			if (node instanceof FishSprite)
				assertEquals(C.fishType[nFound++], ((FishSprite) node).type);
		assertEquals(3, nFound);
		backTo(trophies);
		// After closing the trophies, the shop button must still open the shop.
		Game.tap(score.getChildByTag(0).getChildByTag(22), 0.6);
		assertTrue(Game.child(score, ShopScene.class) != null);
	}
}
