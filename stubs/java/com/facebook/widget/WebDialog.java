/*
 * Stand-in for the Facebook SDK's web dialogs (requests and feed): its send button posts the
 * dialog's parameters to the in-memory Graph and answers the new id; cancelling answers
 * FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Graph;
import com.facebook.Session;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(final Builder builder) {
		super(builder.mContext);
		// The SDK's WebDialog loads the dialog's web page, but this stub shows only a Send button.
		// Its click posts to the in-memory Graph with no network call.
		Button send = new Button(builder.mContext);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (builder.mSession == null || !builder.mSession.isOpened()) {
					builder.mListener.onComplete(null, new FacebookException("Session is not open"));
					return;
				}
				Bundle values = new Bundle();
				values.putString(builder.mIdKey, Graph.post(builder.mEdge, builder.mParameters));
				builder.mListener.onComplete(values, null);
			}
		});
		setContentView(send);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				builder.mListener.onComplete(null, new FacebookOperationCanceledException("User canceled"));
			}
		});
	}

	public static class Builder {
		private final Context mContext;
		private final Session mSession;
		private final Bundle mParameters;
		private final String mEdge;
		private final String mIdKey;
		private OnCompleteListener mListener;

		Builder(Context context, Session session, Bundle parameters, String edge, String idKey) {
			mContext = context;
			mSession = session;
			mParameters = parameters;
			mEdge = edge;
			mIdKey = idKey;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			mListener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, parameters, "apprequests", "request");
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, parameters, "me/feed", "post_id");
		}
	}
}
