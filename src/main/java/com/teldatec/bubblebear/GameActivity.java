/*
 * Creates every bridge when the activity is created, starts billing setup and the automatic
 * Facebook and Google sign-ins, and then forwards lifecycle calls and activity results to the
 * bridges that take them. Flurry follows start and stop, Facebook follows create, resume, pause,
 * save and destroy, Google follows stop, and billing is disposed on destroy.
 */
package com.teldatec.bubblebear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity. The game's own screen is native; this activity creates the bridges and
 * hands them the lifecycle calls and activity results.
 */
public class GameActivity extends Activity {
	ExtendInterface mExtendInterface;
	FlurryInterface mFlurryInterface;
	GoogleInterface mGoogleInterface;
	FacebookWrapper mFacebookWrapper;
	InAppBilling mInAppBilling;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comes first so that CldComm's static helpers already hold this activity when the
		// bridges and start calls below run.
		new CldComm(this);
		mExtendInterface = new ExtendInterface(this);
		mFlurryInterface = new FlurryInterface(this);
		mGoogleInterface = new GoogleInterface(this);
		mFacebookWrapper = new FacebookWrapper(this);
		// Passes the saved state on before any Facebook call is made.
		mFacebookWrapper.onCreate(savedInstanceState);
		mInAppBilling = new InAppBilling(this);

		// The three start calls run after every bridge exists. The tests see the sign-in and login
		// screens started from here.
		InAppBilling.startSetup();
		FacebookWrapper.autoStart();
		GoogleInterface.autoStart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mFlurryInterface.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFacebookWrapper.onResume();
	}

	@Override
	protected void onPause() {
		// The Facebook bridge is paused before super.onPause(), and on stop the bridges are
		// stopped before super.onStop().
		mFacebookWrapper.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		mFlurryInterface.onStop();
		mGoogleInterface.onStop();
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mFacebookWrapper.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mFacebookWrapper.onDestroy();
		// Billing is disposed through a static call. In the tests, its helper reads back as null
		// after destroy.
		InAppBilling.dispose();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to all four bridges in this order, whatever its request code.
		mInAppBilling.handleActivityResult(requestCode, resultCode, data);
		mFacebookWrapper.onActivityResult(requestCode, resultCode, data);
		mGoogleInterface.onActivityResult(requestCode, resultCode, data);
		mExtendInterface.onActivityResult(requestCode, resultCode, data);
	}
}
