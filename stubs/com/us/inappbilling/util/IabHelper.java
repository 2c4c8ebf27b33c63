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

	/**
	 * Ignores both arguments. The billing sample's helper keeps the context and key, which it uses
	 * to bind to the store and check signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		Log.i(TAG, "startSetup");
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		Log.i(TAG, "launchPurchaseFlow " + sku);
		listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid: " + sku), null);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Log.i(TAG, "queryInventoryAsync");
		listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), new Inventory());
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		Log.i(TAG, "consumeAsync " + purchase);
		listener.onConsumeFinished(purchase, new IabResult(false, "Item not owned."));
	}
}
