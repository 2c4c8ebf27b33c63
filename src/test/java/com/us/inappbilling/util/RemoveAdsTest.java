/*
 * Checks that removing ads takes effect only after the store reports a paid purchase. With the
 * default billing helper the purchase fails, so no AD_REMOVE_CHECK preference is written and the
 * button stays visible. After PaidStore is swapped in through Game.setHelper, the same tap stores
 * the flag and hides the button. Then two visits to the score screen must make no call to the
 * RevMob or StartAppAd classes, each of which logs under its own tag.
 */
package com.us.inappbilling.util;

import static org.junit.Assert.*;

import android.app.Activity;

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
	/** A store that takes each purchase as paid, holds it and consumes it: the tests' own, the stand-in never pays. */
	static class PaidStore extends IabHelper {
		/**
		 * Purchases by sku. Each callback here runs synchronously inside the call that triggers
		 * it.
		 */
		final Inventory mInventory = new Inventory();

		PaidStore() {
			// Works because the helper's constructor ignores both arguments.
			super(null, null);
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
			Purchase purchase = new Purchase(sku, extraData);
			mInventory.mPurchases.put(sku, purchase);
			listener.onIabPurchaseFinished(new IabResult(true, "Purchase paid: " + sku), purchase);
		}

		@Override
		public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
			listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), mInventory);
		}

		@Override
		public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
			// Removes one matching purchase from the values. A purchase that is not held, or is
			// consumed twice, is reported as a failure.
			boolean owned = mInventory.mPurchases.values().remove(purchase);
			listener.onConsumeFinished(purchase, new IabResult(owned, owned ? "Consumed." : "Item not owned."));
		}
	}

	@Test
	public void removeAdsIsUnpaidUntilTheStoreTakesThePurchase() {
		Game.start();
		Game.run(1);
		// Tag 4 of the main menu is the remove-ads item.
		CCNode adRemove = Game.child(Game.layer(), CCMenu.class).getChildByTag(4);

		Game.tap(adRemove, 0.1);
		assertFalse(NinjaFish.sharedPreferences.contains("AD_REMOVE_CHECK"));
		assertTrue(adRemove.getVisible());

		Game.setHelper(new PaidStore());
		Game.tap(adRemove, 0.1);
		assertTrue(NinjaFish.sharedPreferences.getBoolean("AD_REMOVE_CHECK", false));
		assertFalse(adRemove.getVisible());

		// The score screen then skips the ads, on any visit but every third.
		ShadowLog.clear();
		Game.scoreScreen();
		Game.scoreScreen();
		// These stub ad classes log every call under these tags, so empty logs mean no ad was
		// requested.
		assertTrue(ShadowLog.getLogsForTag("RevMob").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
	}
}
