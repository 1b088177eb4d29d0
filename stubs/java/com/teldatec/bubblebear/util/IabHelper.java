/*
 * Stand-in for Google's in-app billing helper. Play's billing service is not rebuilt: this store
 * keeps its purchases in memory and answers unpaid. Only a test's own call (markPaid,
 * addUnfinishedPurchase) pays for an item or leaves a purchase unfinished.
 */
package com.teldatec.bubblebear.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	// the store: items paid for at the next purchase screen, and purchases owned, not consumed
	private static final Set<String> sPaidSkus = new HashSet<String>();
	private static final List<Purchase> sOwned = new ArrayList<Purchase>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mRequestCode;
	private String mPurchasingSku;
	private String mPayload;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The public key is ignored and no service is bound, while Google's helper checks each
	 * purchase's signature against this key.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	/** A test's own call: the next purchase screen for this item is paid. */
	public static synchronized void markPaid(String sku) {
		sPaidSkus.add(sku);
	}

	/** A test's own call: a purchase of this item is owned and not yet consumed. */
	public static synchronized void addUnfinishedPurchase(String sku) {
		sOwned.add(new Purchase(sku, ""));
	}

	private void post(Runnable r) {
		mHandler.post(r);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				// Setup always succeeds here, while Google's helper binds the billing service and
				// reports an error when billing is unavailable.
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory;
		synchronized (IabHelper.class) {
			inventory = new Inventory(sOwned);
		}
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	// Operations run one at a time here, so there is no flag of an operation in flight to clear.
	public void flagEndAsync() {
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPayload = extraData;
		mPurchaseListener = listener;
		// Here a plain activity is started, while Google's helper gets a buy intent from the
		// billing service and starts it with startIntentSenderForResult.
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		Purchase purchase = null;
		synchronized (IabHelper.class) {
			if (sPaidSkus.remove(mPurchasingSku)) {
				purchase = new Purchase(mPurchasingSku, mPayload);
				sOwned.add(purchase);
			}
		}
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Not paid."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final boolean owned;
		synchronized (IabHelper.class) {
			owned = sOwned.remove(purchase);
		}
		post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, owned
						? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
						: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
			}
		});
	}

	// a disposed helper takes no more purchase results
	public void dispose() {
		// Only the purchase listener is dropped here, while Google's helper also unbinds from the
		// billing service.
		mPurchaseListener = null;
	}
}
