package com.us.inappbilling.util;

import static org.junit.Assert.*;

import com.us.Fishing_Mania.Game;
import com.us.Fishing_Mania.NinjaFish;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
	@Test
	public void removeAdsIsUnpaidUntilTheStoreTakesThePurchase() {
		Game.start();
		Game.run(1);
		CCNode adRemove = Game.child(Game.layer(), CCMenu.class).getChildByTag(4);

		Game.tap(adRemove, 0.1);
		assertFalse(NinjaFish.sharedPreferences.contains("AD_REMOVE_CHECK"));
		assertTrue(adRemove.getVisible());

		IabHelper.sNextPurchasePaid = true;
		Game.tap(adRemove, 0.1);
		assertTrue(NinjaFish.sharedPreferences.getBoolean("AD_REMOVE_CHECK", false));
		assertFalse(adRemove.getVisible());

		// The score screen then skips the ads, on any visit but every third.
		ShadowLog.clear();
		Game.scoreScreen();
		Game.scoreScreen();
		assertTrue(ShadowLog.getLogsForTag("RevMob").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
	}
}
