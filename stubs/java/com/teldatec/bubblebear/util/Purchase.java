/*
 * Stand-in for a purchase of Google's in-app billing helper: the item and its developer payload.
 */
package com.teldatec.bubblebear.util;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		// Here the item and payload are given directly, while Google's helper builds a purchase
		// from the store's JSON and its signature.
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase(" + mSku + ")";
	}
}
