/*
 * Stand-in for the Google+ +1 button: a button whose click hands its listener a +1 intent for
 * the URL it was initialized with.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {
	public static final String ACTION_PLUS_ONE = "com.google.android.gms.plus.action.PLUS_ONE";

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
	}

	public void initialize(final String url, final OnPlusOneClickListener listener) {
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onPlusOneClick(new Intent(ACTION_PLUS_ONE, Uri.parse(url)));
			}
		});
	}
}
