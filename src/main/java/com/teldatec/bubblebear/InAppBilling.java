/*
 * Drives Google Play in-app purchases for native code through a static IabHelper and reports each
 * outcome with payResultCallback. The constructor stores the activity, and then startSetup creates
 * the helper. Once setup succeeds, the inventory is queried and every owned purchase is consumed.
 * purchaseItem launches the purchase flow on the UI thread. A successful purchase is consumed, and
 * success is reported only when the consume finishes. Every listener returns early once dispose
 * has cleared mHelper. The host activity must pass results to handleActivityResult. urlView and
 * mailTo open URIs with view and send-to intents.
 */
package com.teldatec.bubblebear;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.teldatec.bubblebear.util.IabHelper;
import com.teldatec.bubblebear.util.IabResult;
import com.teldatec.bubblebear.util.Inventory;
import com.teldatec.bubblebear.util.Purchase;

import java.util.List;

public class InAppBilling {

	/**
	 * Passed as payRet. The third argument of payResultCallback carries the helper's response
	 * code.
	 */
	public final static int IABPaySuccess = 0;
	public final static int IABPayFailed = 1;
	public final static int IABPayCancel = 2;
	
    public static String sLogTag = "InAppBilling";
    
	private static Activity sActivity = null;
	
	public static native void payResultCallback(int payRet, String sku, int result);
	
	// The helper object
	private static IabHelper mHelper;

	
	/**
	 * Handed to IabHelper, which uses it to verify purchase signatures.
	 */
	static final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAycleE9XUDC/WES8+StD8ZJ2uTRsZMOz5bPYPdUfKHybZxr4UhWwf3v+vtsSHnmhjC68AWjcUbj5IvoUoDORfWCane10DhzasoQNQRXhOeDbTxoKzRTDVqzqZ2Uf9BB7Nv4XBa5Mu6zkCfIwjRvAnGF4u4W2fYQ8Hfw7U+mM3ex8zt0wFVDY4hkPyrg+cQH1KmDVjV/36aPCnHldqjgWzdFTYUhLPJmHiTvLnQuPGuMviIVoK/JeVKqz2y3l4OMmyLCdRibZIm8BvpxHf3fxX9lqFa4W3kh0I5n5lcK0TWdnQWqBx1VYyyFtA8ZjOVW9LLFUCWuk5yaBIVFaOp2+WpQIDAQAB";
	
	public static IabHelper getIabHelper()
	{
		return mHelper;
	}
    // Callback for when a purchase is finished
    private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(sLogTag, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                CldComm.toast("Error purchasing: " + result);
                payResultCallback(IABPayFailed, sCurSku, result.getResponse());
                Log.e(sLogTag, "Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
            	payResultCallback(IABPayFailed, sCurSku, result.getResponse());
                CldComm.toast("Error purchasing. Authenticity verification failed.");
                Log.e(sLogTag, "Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(sLogTag, "purchase for "+purchase.getSku()+" success");
            
            // Consuming lets the item be bought again. Success is then reported from
            // mConsumeFinishedListener instead of here.
            boolean isConsume = true;
            if(isConsume)
            {
                Log.d(sLogTag, "purchase for "+purchase.getSku()+" success, wait consume");
	            
	            //Purchase success, defer payResult until the consume ends this transaction
	            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else
            {
            	payResultCallback(IABPaySuccess, purchase.getSku(), IabHelper.BILLING_RESPONSE_RESULT_OK);
            }
        }
    };

    // Called when consumption is complete
    private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Success reports the consumed purchase's own sku, while failure reports sCurSku. For
        // consumes started from the startup inventory query, sCurSku is still null if purchaseItem
        // has not run yet.
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                payResultCallback(IABPaySuccess, purchase.getSku(), IabHelper.BILLING_RESPONSE_RESULT_OK);
            }
            else {
            	CldComm.toast("Error consume: " + result);
            	payResultCallback(IABPayFailed, sCurSku, result.getResponse());
                Log.e(sLogTag, "consume error");
            }
        }
    };

    /**
     * Must run before startSetup or purchaseItem, since both use sActivity.
     */
    public InAppBilling(Activity activity)
    {
    	sActivity = activity;
    }
    
    private static boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }

    
	/**
	 * Returns false when there is no helper, so the caller can treat the result as not handled
	 * here. Otherwise the helper decides whether requestCode belongs to a purchase.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Pass on the activity result to the helper for handling
        if (mHelper == null) 
        {
        	return false;
        } 
        else 
        {
            return mHelper.handleActivityResult(requestCode, resultCode, data);
        }
	}
	
	
    /**
     * Set by purchaseItem just before the flow is posted, and read only in failure reports.
     */
    public static String sCurSku = null;
    private static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs once after setup. Every owned purchase that passes verifyDeveloperPayload is
        // consumed. Each consume then ends in mConsumeFinishedListener, so native code can receive
        // success for purchases left unfinished in an earlier session.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e(sLogTag, "Failed to query inventory: " + result);
                return;
            }

            boolean isConsume = true;
            List<Purchase> purchaseList = inventory.getAllPurchases();
            for(Purchase purchase : purchaseList)
            {
	            if(verifyDeveloperPayload(purchase))
	            {
		            if(isConsume)
		            {
			            //Consume unfinished order; payResult is reported when the consume ends
			            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		            }
		            else
		            {
		            	payResultCallback(IABPaySuccess, purchase.getSku(), IabHelper.BILLING_RESPONSE_RESULT_OK);
		            }
	            }
            }
            
            Log.d(sLogTag, "Initial inventory query finished; enabling main UI.");
        }
    };
    
    
    // Called when IAB setup finishes
    private static IabHelper.OnIabSetupFinishedListener mGotSetupListener = new IabHelper.OnIabSetupFinishedListener() {
        public void onIabSetupFinished(IabResult result) {
            // On a setup failure the helper is disposed and mHelper becomes null. Later
            // purchaseItem calls then only show the restart toast.
            if (!result.isSuccess()) {
                // There was a problem.
                dispose();
                CldComm.toast("Problem setting up in-app billing: " + result);
                Log.e(sLogTag, "Problem setting up in-app billing: " + result);
                return;
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // IAB is fully set up. Query inventory to consume unfinished orders.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        }
    };
    
    /**
     * Requires the activity stored by the constructor. Purchases become possible only after
     * mGotSetupListener sees success.
     */
    public static void startSetup()
    {
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(sActivity, base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(mGotSetupListener);
    }
    
    /**
     * Setting mHelper to null is the signal the listeners check before doing any more work.
     */
    public static void dispose()
    {
        // Always dispose of the mHelper if you want to set it
        // equal to something else
        if (mHelper != null) 
        {
            mHelper.dispose();
            mHelper = null;
        }
    	
    }
       
    
    
    /**
     * Records the sku before posting, so failure callbacks can name it. The purchase flow itself
     * is started on the UI thread.
     */
    public static void purchaseItem(final String sku)
    {
    	if(mHelper == null)
    	{
    		CldComm.toast("In App Purchase start up failed. Please restart for a try.");
    	}
    	else
    	{
    		sCurSku = sku;
    		IABRunnable runnable = new IABRunnable()
    		{
				@Override
				public void run() {
		    		String strSku = (String)this.mParam;

		    		//close flying flag , avoid crash
		    		mHelper.flagEndAsync();
		    		
		    		String payload = "";
		    		
		    		Log.d(sLogTag, "purchase for " + strSku);
		    		// 1001 is the request code for the purchase flow. The helper matches it when
		    		// handleActivityResult forwards the result.
		    		mHelper.launchPurchaseFlow(sActivity, strSku, 1001, mPurchaseFinishedListener, payload);
				}
    		};
    		
    		runnable.setParam(sku);
    		sActivity.runOnUiThread(runnable);
    	}
    }
    
    /**
     * Uses plain startActivity, so no result comes back to this class.
     */
    public static void urlView(String url)
    {
        Uri uri = Uri.parse(url);  
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        sActivity.startActivity(intent);
    }
    
    
    
    /**
     * ACTION_SENDTO expects a URI naming the recipient, such as one built with the mailto scheme.
     */
    public static void mailTo(String uriStr)
    {
        Uri uri = Uri.parse(uriStr);
        Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
        sActivity.startActivity(intent);
    }

	
}
