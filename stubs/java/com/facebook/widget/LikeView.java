/*
 * Stand-in for the Facebook SDK's like button: a click toggles the like of its object id in the
 * in-memory Graph.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Graph;

public class LikeView extends Button {
	private String mObjectId = null;

	public LikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Graph.toggleLike(mObjectId);
				showState();
			}
		});
		showState();
	}

	private void showState() {
		setText(getIsLike() ? "Liked" : "Like");
	}

	public void setObjectId(String objectId) {
		mObjectId = objectId;
		showState();
	}

	public void setForegroundColor(int color) {
		setTextColor(color);
	}

	public boolean getIsLike() {
		return Graph.isLiked(mObjectId);
	}
}
