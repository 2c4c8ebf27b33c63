// Stand-in for the in-app billing helper: it reaches no store and answers unpaid; each call is reported through Log under the tag IabHelper.
package com.us.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private static final String TAG = "IabHelper";

	/** Only a test in this package sets it: the next purchase is then paid. */
	static boolean sNextPurchasePaid;

	private final Inventory mInventory = new Inventory();

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		Log.i(TAG, "startSetup");
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		Log.i(TAG, "launchPurchaseFlow " + sku);
		if (!sNextPurchasePaid) {
			listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid: " + sku), null);
			return;
		}
		sNextPurchasePaid = false;
		Purchase purchase = new Purchase(sku, extraData);
		mInventory.mPurchases.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(true, "Purchase paid: " + sku), purchase);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Log.i(TAG, "queryInventoryAsync");
		listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), mInventory);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		Log.i(TAG, "consumeAsync " + purchase);
		boolean owned = purchase != null && mInventory.mPurchases.remove(purchase.getSku()) != null;
		listener.onConsumeFinished(purchase, new IabResult(owned, owned ? "Consumed." : "Item not owned."));
	}
}
