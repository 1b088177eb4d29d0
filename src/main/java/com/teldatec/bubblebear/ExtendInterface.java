/*
 * Holds the payment settings and builds order ids for purchases started from native code. The
 * constructor stores itself in a static field, and the static entry points gSetPaySetting and
 * gPayForIt act on that instance, so it must be built first. payForIt only checks that all three
 * settings were given, and alerts if any is missing. Order ids join a prefix, a time-and-random
 * token and the product id, and parseProductIdFromOrderId takes the product id back out.
 */
package com.teldatec.bubblebear;

import android.app.Activity;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ExtendInterface {
	public static final String		sLogTag		= "BubbleBear";
	/**
	 * Set by the constructor; it is null until then, and the static entry points then fail.
	 */
	public static ExtendInterface	sExtendInterface = null;

	public static final int			PaySuccess = 0;
	public static final int			PayFailed = 1;
	public static final int			PayCancelled = 2;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.US);
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss",
			Locale.US);

	private String					mWaitingProductId = null;
	public Activity					mActivity = null;
	public String					mPayCountry = null;
	public String					mPayCurrency = null;
	public String					mAppSecret = null;

	public ExtendInterface(Activity activity) {
		sExtendInterface = this;
		mActivity = activity;
	}

	/**
	 * Declared for reporting a purchase result, with one of the codes above, back to native code.
	 */
	public static native void callbackPayResult(int errCode, String pid, int userByResult);
	public static void gSetPaySetting(String payCountry, String payCurrency,
			String appSecret) {
		// All three settings must be set before payForIt passes its check.
		sExtendInterface.mPayCountry = payCountry;
		sExtendInterface.mPayCurrency = payCurrency;
		sExtendInterface.mAppSecret = appSecret;
	}

	public static void gPayForIt(String productId, String name, float price) {
		sExtendInterface.payForIt(productId, name, price);
	}

	public String makeOrderId(String productId) {
		// make order id
		Date curDate = new Date(System.currentTimeMillis());
		String timeToken = sdf2.format(curDate);
		// nextInt(1000) gives 0..999, plus 1000 gives 1000..1999, and dropping the first digit
		// leaves three zero-padded digits: 7 becomes "1007", then "007".
		String randomToken = String.valueOf(
				new Random().nextInt(1000) + 1000).substring(1, 4);
		// The time token is 14 digits and the random token 3, so the middle field is 17 characters
		// with no '-'.
		return "SOHU-" + timeToken + randomToken + "-" + productId;
	}

	// order id layout: PREFIX-timeAndRandom-productId
	public String parseProductIdFromOrderId(String orderId) {
		// At most three fields: a product id that itself contains '-' comes back whole.
		String []arr = orderId.split("-", 3);
		// An id with fewer than two '-' yields fewer than three fields, and this index then
		// throws.
		return arr[2];
	}

	// only checks that the payment settings were given
	public void payForIt(String productId, String name, float price) {
		if (mPayCountry == null || mPayCurrency == null || mAppSecret == null) {
			CldComm.alert("Payment init failed");
		}
	}

	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
	}

	// the result of verifying payments.
	private void onVerifyPaymentResult(int resultCode, Intent data) {
	}

	// the result of payment
	private void onPaymentResult(int resultCode, Intent data) {
	}
}
