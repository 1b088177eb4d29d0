/*
 * Stand-in for the inventory of Google's in-app billing helper: the purchases owned and not yet
 * consumed.
 */
package com.teldatec.bubblebear.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	private final List<Purchase> mPurchases;

	Inventory(List<Purchase> purchases) {
		mPurchases = new ArrayList<Purchase>(purchases);
	}

	public List<Purchase> getAllPurchases() {
		return mPurchases;
	}
}
