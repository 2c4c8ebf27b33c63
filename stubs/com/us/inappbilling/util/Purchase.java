// Stand-in for the in-app billing helper: one purchase of a sku.
package com.us.inappbilling.util;

public class Purchase {
	private final String mSku, mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
