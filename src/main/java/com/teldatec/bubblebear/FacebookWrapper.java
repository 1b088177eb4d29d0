/*
 * Connects native game code to the Facebook SDK for login, logout, friend invites, feed sharing, a
 * like dialog, photo upload and a cached friend list with pictures. Static entry points forward to
 * the instance set by the constructor, so it must be built before any of them is called, and the
 * Activity must forward its life cycle calls and onActivityResult. Login opens the session, and
 * the status callback then fetches the user, then the friends, setting fbStatus to "logined" at
 * the end. On an opened session during a login it reports success, saves the auto-login flag and
 * resumes any invite or share that was waiting for the login. Results go back through the native
 * callbacks.
 */
package com.teldatec.bubblebear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LikeView;
import com.facebook.widget.WebDialog;
import com.konamobile.dessertdash.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class FacebookWrapper {
	private static final String TAG = "FacebookWrapper";
	private static final String PK_AUTO_LOGIN = "PKFbIsAutoLogin";
	private static final int RC_LOGIN = 7001;
	private static final int RC_INVITE = 7002;
	private static final int RC_SHARE = 7003;
	private static final int RC_LIKE = 7004;

	/**
	 * Set by the status callback on an opened login. Logout clears it.
	 */
	private static boolean sIsLogined = false;
	
	/**
	 * Set to RC_LOGIN by login_; the status callback reports logins and resumes pending actions
	 * only while it holds that value.
	 */
	private static int sCurRC = 0;
	/**
	 * Action waiting for a login to finish, RC_SHARE or RC_INVITE; 0 means none. It is cleared
	 * when the action is resumed.
	 */
	private static int sNextRC = 0;
	
	/**
	 * The cbIndex of the latest static call; every session status callback passes it to
	 * nativeCallback.
	 */
	private static int callIndex;
	
	private Activity activity;
	private UiLifecycleHelper uiHelper;
	private static FacebookWrapper instance;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private String	mInviteTitle = "";
	private String	mShareText = "";
	// user info...
	private String fbUID = null;
	private String fbName = null;
	/**
	 * Moves from "init" to "loading" when a login starts and to "logined" once the friend list
	 * request ends; logout sets it back to "init".
	 */
	private String fbStatus = "init";
	// friend list
	private Vector<FBFriend> fbFriendList = null;
	/**
	 * Makes sure the user request is sent only once per login, though the session state can be
	 * dispatched more than once.
	 */
	private boolean isFetchUserInfo = false;

	//
	// Native callback
	//
	public static native void nativeCallback(int callbackIndex, String str);
	
	public static native void loginResultCallback(boolean isSuccess);
	
	public static native void inviteResultCallback(boolean isSuccess);
	
	public static native void shareResultCallback(boolean isSuccess);
	
	public static native void likeResultCallback(boolean isLike);
	
	public static native void friendListResultCallback(boolean isSuccess);
	
	public static native void postResultCallback(boolean isSuccess);
	
	//
	// Activity life cycle
	//
	public FacebookWrapper(Activity activity) {
		this.activity = activity;
		FacebookWrapper.instance = this;
		this.uiHelper = new UiLifecycleHelper(activity, statusCallback);
		this.fbFriendList = new Vector<FacebookWrapper.FBFriend>();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		this.uiHelper.onCreate(savedInstanceState);
	}
	
	/**
	 * The flag is written true by a successful login and false by logout, so only a user who
	 * logged in and did not log out is logged in again.
	 */
	public static void autoStart() {
		// auto relogin
		boolean isAutoLogin = CldComm.sharedPrefs().getBoolean(PK_AUTO_LOGIN, false);
		if (isAutoLogin && !sIsLogined) {
			login(0, "");
		}
	}
	
	//
	// Log in facebook
	//
	// api to log in facebook
	public static void login(int cbIndex, String scope) {
		FacebookWrapper.callIndex = cbIndex;
		instance.login_();
	}
	
	/**
	 * Clears the previous user's data first, so the list can be rebuilt with the user at index 0.
	 */
	public void login_() {
		this.fbStatus = "loading";
		this.isFetchUserInfo = false;
		this.fbFriendList.clear();
		Log.d(TAG, "start login");
		sCurRC = RC_LOGIN;
		Session session = Session.getActiveSession();
		// A session that is neither opened nor closed, such as a freshly created one, is opened
		// here with the profile and friends permissions; otherwise a new active session is opened.
		if ( !session.isOpened() && !session.isClosed() ) {
			session.openForRead(new Session.OpenRequest(activity).setPermissions(Arrays.asList("public_profile", "user_friends")).setCallback(statusCallback));
		}
		else {
			Session.openActiveSession(activity, true, statusCallback);
		}
	}
	
	//
	// Log out facebook
	//
	// api to log out facebook
	public static void logout(int cbIndex) {
		FacebookWrapper.callIndex = cbIndex;
		instance.logout_();
	}
	
	public void logout_() {
		Log.d(TAG, "start logout");
		Session session = Session.getActiveSession();
		// Closing also clears the cached token, so the next login must authorize again.
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
		CldComm.sharedPrefsEditor().putBoolean(PK_AUTO_LOGIN, false).commit();
		sIsLogined = false;
		this.fbStatus = "init";
		this.isFetchUserInfo = false;
		this.fbFriendList.clear();	
	}
	
	//
	// Invite friends
	//
	// method to show invite friends dialog
	public static void showInviteBoard() {
		instance.showInviteBoard_();
	}
	
	/**
	 * Builds and shows the dialog on the UI thread, since views may only be touched there.
	 */
	public void showInviteBoard_() {
		CldRunnable r = new CldRunnable() {
			@Override
			public void run() {
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.facebook_invite, null);
				Button inviteBtn = (Button) view.findViewById(R.id.invite_btn);
				inviteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Without a login, the invite is recorded as pending and sent by the
						// status callback once the login opens the session.
						if (!sIsLogined) {
							sNextRC = RC_INVITE;
							login(0, "");
						}
						else {
							invite_(mInviteTitle);
						}
					}
				});

				Dialog dialog = new Dialog(activity);
				dialog.setContentView(view);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Closing the dialog without inviting is reported as a failed invite.
						inviteResultCallback(false);
					}
				});
				dialog.setTitle("Invite friends");
				dialog.show();
			}	
		};
		activity.runOnUiThread(r);
	}
	//
	// Like view
	//
	public static void like() {
		instance.like_("");
	}
	
	public static void like2(String text) {
		instance.like_(text);
	}
	
	/**
	 * The text reaches the runnable through setParam, which must be called before the runnable is
	 * posted.
	 */
	public void like_(String text) {
		CldRunnable r = new CldRunnable() {
			@Override
			public void run() {
				String text = (String)this.mParam;
				LayoutInflater inflater = (LayoutInflater) instance.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.facebook_like, null);
				final LikeView likeView = (LikeView)view.findViewById(R.id.like_view);
				likeView.setObjectId("https://social.example/pages/SamplePage/000000000000000");
				likeView.setForegroundColor(0xffffff00);

				TextView tView = (TextView)view.findViewById(R.id.text_info);
				tView.setText(text);

				Dialog dialog = new Dialog(instance.activity);
				dialog.setContentView(view);
				dialog.setTitle("Like us");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// The like state is read when the dialog is cancelled, so the result tells
						// whether the page is liked at that moment.
						boolean isLike = likeView.getIsLike();
						likeResultCallback(isLike);
					}
				});
		        dialog.show();
			}
		};
		r.setParam(text);
		activity.runOnUiThread(r);
	}
	//
	// invite dialog
	public static void invite() {
		invite2("");
	}
	
	public static void invite2(String text) {
		// The title is kept so that an invite resumed after login can use it.
		instance.mInviteTitle = text;
		if (!sIsLogined) {
			sNextRC = RC_INVITE;
			login(0, "");
		}
		else {
			instance.invite_(text);
		}
	}
	
	/**
	 * The request dialog must be shown on the UI thread, so the call is posted there.
	 */
	public void invite_(final String text) {
		CldRunnable r = new CldRunnable() {
			@Override
			public void run() {
				String text = (String)this.mParam;
				inviteFriend(text);
			}
		};
		r.setParam(text);
		activity.runOnUiThread(r);
	}
	
	/**
	 * The text is not used; the request message is fixed.
	 */
	private void inviteFriend(String text) {
		Bundle params = new Bundle();
		params.putString("message", "Go and play Dessert Dash");

		WebDialog requestsDialog = (
			new WebDialog.RequestsDialogBuilder(activity,
					Session.getActiveSession(), params))
					.setOnCompleteListener(new WebDialog.OnCompleteListener() {

						@Override
						public void onComplete(Bundle values,
								FacebookException error) {
							// An error, a cancel or a result without a request id all report
							// false; only a returned request id reports true.
							if (error != null) {
								if (error instanceof FacebookOperationCanceledException) {
									CldComm.debugToast("Request cancelled");
									inviteResultCallback(false);
								} else {
									CldComm.debugToast("Network Error");
									inviteResultCallback(false);
								}
							} else {
								final String requestId = values.getString("request");
								if (requestId != null) {
									CldComm.debugToast("Request sent");
									inviteResultCallback(true);
								} else {
									CldComm.debugToast("Request cancelled");
									inviteResultCallback(false);
								}
							}
						}

					}).build();
		requestsDialog.show();
	}
	
	//
	// Share to facebook
	//
	public static void share() {
		share2("");
	}
	
	public static void share2(String text) {
		// The text is kept so that a share resumed after login can use it.
		instance.mShareText = text;
		if (!sIsLogined) {
			sNextRC = RC_SHARE;
			login(0, "");
		}
		else {
			instance.share_(text);
		}
	}
	
	public void share_(final String text) {
		CldRunnable r = new CldRunnable(){
			@Override
			public void run() {
				String text = (String)this.mParam;
				shareDialog(text);
			}
		};
		r.setParam(text);
		activity.runOnUiThread(r);
	}
	
	/**
	 * Caption and description both carry the given text.
	 */
	public void shareDialog(String text) {
		Bundle params = new Bundle();
		params.putString("name", "Dessert Dash");
		params.putString("caption", text);
		params.putString("description", text);
		params.putString("link", "http://link.example/game");

	    WebDialog feedDialog = (
	        new WebDialog.FeedDialogBuilder(activity,
	            Session.getActiveSession(),
	            params))
	        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	                // Success is reported only when a post id comes back; a result without one
	                // means the user pressed Cancel.
	                if (error == null) {
	                    // When the story is posted, echo the success
	                    // and the post Id.
	                    final String postId = values.getString("post_id");
	                    if (postId != null) {
	                    	shareResultCallback(true);
	                    	CldComm.debugToast("Posted story, id: "+postId);
	                    	
	                    } else {
	                        // User clicked the Cancel button
	                    	shareResultCallback(false);
	                    	CldComm.debugToast("Publish cancelled");
	                    }
	                } else if (error instanceof FacebookOperationCanceledException) {
	                	shareResultCallback(false);
	                	CldComm.debugToast("Publish cancelled");
	                    // User clicked the "x" button
	                } else {
	                    // Generic, ex: network error
	                	shareResultCallback(false);
	                	CldComm.debugToast("Error posting story");
	                }
	            }

	        })
	        .build();
	    feedDialog.show();
	}
	
	//
	// Status interface for logined process
	//
	// get current status
	public static String getStatus(int cbIndex) {
		FacebookWrapper.callIndex = cbIndex;
		return instance.fbStatus;
	}
	
	// get current user id
	public static long getUserID(int cbIndex) {
		FacebookWrapper.callIndex = cbIndex;
		return Long.parseLong(instance.fbUID);
	}
	
	// Friends api
	// the list also holds the current user at index 0
	public static int getFriendCount(int cbIndex) {
		// Subtracts the user at index 0: the user and 3 friends give 3. Before the user request
		// returns, the list is empty and this gives -1.
		FacebookWrapper.callIndex = cbIndex;
		return instance.fbFriendList.size() - 1;
	}
	
	/**
	 * fbIdx indexes the list directly, so 0 is the user and friends are 1 to getFriendCount(); an
	 * index out of range throws.
	 */
	public static long getFriendIdByIdx(int cbIndex, int fbIdx) {
		FacebookWrapper.callIndex = cbIndex;
		FBFriend fbUser = instance.fbFriendList.get(fbIdx);
		return (fbUser == null) ? 0 : fbUser.fbID;
	}
	
	/**
	 * Linear search that returns the first entry with the id, or -1 if there is none.
	 */
	public int getFriendIdxByID(long fbID) {
		for (int i = 0; i < this.fbFriendList.size(); ++i) {
			FBFriend fbUser = this.fbFriendList.get(i);
			if (fbUser.fbID == fbID) {
				return i;
			}
		}
		return -1;
	}
	
	public static String getFriendNameByFBID(int cbIndex, long fbID) {
		FacebookWrapper.callIndex = cbIndex;
		int idx = instance.getFriendIdxByID(fbID);
		if (idx < 0) {
			// The name is returned spelled as it stands.
			return "Unkown";
		}
		else {
			FBFriend fbUser = instance.fbFriendList.get(idx);
			return (fbUser == null) ? "Unkown" : fbUser.fbName;
		}
	}
	
	public static String getFriendPicByFBID(int cbIndex, long fbID) {
		FacebookWrapper.callIndex = cbIndex;
		return instance.getFriendPicPath(fbID);
	}
	
	/**
	 * The path is <app data dir>/<user id>/<friend id>.jpg, so it depends on fbUID and is only
	 * valid once the user request has returned.
	 */
	public String getFriendPicPath(long fbID) {
		return this.getFBUserHomeDir() + String.valueOf(fbID) + ".jpg";
	}
	
	public String getFBUserHomeDir() {
		return activity.getApplicationInfo().dataDir + "/" + instance.fbUID + "/";
	}
	
	/**
	 * Sends the user request asynchronously; the callback adds the user, creates the picture
	 * folder and then asks for the friends.
	 */
	public void getUserInfo() {
		if (!this.isFetchUserInfo) {
			this.isFetchUserInfo = true;
			Session session = Session.getActiveSession();
			Request me = Request.newMeRequest(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser me, Response response) {
					if (me != null) {
						// The id is read from the raw response JSON, and the name from the user
						// object.
						JSONObject privateInfo = response.getGraphObject().getInnerJSONObject();
						fbUID = privateInfo.optString("id");
						fbName = me.getName();
						String log = "Facebook user: " + fbName + "(" + fbUID + ")";
						CldComm.debugToast(log);
						String homeDir = getFBUserHomeDir();
						File homePath = new File(homeDir);
						Log.d(TAG, "Path exists: " + String.valueOf(homePath.exists()));
						// The folder must exist before any picture is written into it.
						if (!homePath.exists()) {
							homePath.mkdirs();
							Log.d(TAG, "Mkdirs " + homePath);
						}
						
						// The list was cleared when the login started, so the user lands at index
						// 0.
						fbFriendList.add(new FBFriend(fbUID, fbName));
						// cache the user's picture
						saveUserPic(fbUID);
						// try to get friends
						getFriendListInfo();
					}
				}
			});		
			me.executeAsync();
		}
	}
	
	public void getFriendListInfo() {
		Session session = Session.getActiveSession();
		Request friendRequest = Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
			@Override
			public void onCompleted(List<GraphUser> friends, Response response) {
				CldComm.toast("get friends ok");
				// A failed request gives no list. The login still ends, with the user alone.
				for(int i = 0; friends != null && i < friends.size(); ++i) {
					GraphUser friend = friends.get(i);
					fbFriendList.add(new FBFriend(friend.getId(), friend.getName()));
					// cache all of friend headers
					saveUserPic(friend.getId());
					CldComm.debugToast("Facebook Friend: " + friend.getName() + "(" + friend.getId() + ")");
				}
				// "logined" is reached only after the friend list request ends, so getStatus reports
				// it only when friend data is ready.
				fbStatus = "logined";
				friendListResultCallback(friends != null);
			}			
		});
		friendRequest.executeAsync();
		CldComm.debugToast("get friends...");
	}
	
	/**
	 * A picture already on disk is not fetched again, so each id is downloaded at most until its
	 * file exists.
	 */
	public void saveUserPic(String idStr) {
		long fbID = Long.parseLong(idStr);
		String savePath = getFriendPicPath(fbID);
		// check for the saved file exit
		File saveFile = new File(savePath);
		if (!saveFile.exists()) {
			AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {
				@Override
				protected Integer doInBackground(String...params) {
					long fbID = Long.parseLong(params[0]);
					String savePath = getFriendPicPath(fbID);
					File saveFile = new File(savePath);
					Bitmap userPic = null;
					// get user's photo at 128x128
					String urlStr = "https://graph.facebook.com/" + String.valueOf(fbID) + "/picture?width=128&height=128";
					Log.i(TAG, urlStr);
					try {
						URL picURL = new URL(urlStr);
						InputStream picStream = picURL.openConnection().getInputStream();
						// Decoding gives null for data that is not an image, and the save below is
						// then skipped.
						userPic = BitmapFactory.decodeStream(picStream);
						picStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// saving file
					FileOutputStream fileWriter = null;
					try {
						// Only a fetched picture is saved, so a failed fetch leaves no file and is
						// tried again later. A failure here also leaves fileWriter null, and the
						// save is then skipped with a log.
						if (userPic != null) {
							saveFile.createNewFile();
							fileWriter = new FileOutputStream(saveFile);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (fileWriter != null && userPic != null) {
						// The picture is stored as JPEG at quality 90, whatever format the server
						// sent.
						userPic.compress(Bitmap.CompressFormat.JPEG, 90, fileWriter);
						try {
							fileWriter.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else {
						Log.e(TAG, "Saving " + savePath + " failed.");
					}
					return null;
				}
			};
			task.execute(idStr);
		}
	}
	
	//
	// share a screen shot
	public static void sharePic(int cbIndex, String text, String path) {
		FacebookWrapper.callIndex = cbIndex;
		instance.postImageOnWall(text, path);
	}
	/**
	 * Runs on the UI thread; it needs an active session, and with none nothing is posted and no
	 * result is reported.
	 */
	private void postImageOnWall(final String message, final String path) {
		class PostRunnable implements Runnable {
			private String mText;
			private String mPic;
			
			public PostRunnable(final String text, final String pic) {
				this.mText = text;
				this.mPic = pic;
			}
			
			public void run() {
		        // Make a facebook request
		        Session session = Session.getActiveSession();
		        if(session != null)
		        {
		               // upload photo
		               Bundle params = new Bundle();

		               params.putString("message", this.mText);
		               params.putString("link", "http://www.studio.example");

		               ByteArrayOutputStream baos = new ByteArrayOutputStream();
		               // The image file is read from the given path and sent as PNG bytes in the
		               // "source" field of a POST to me/photos.
		               Bitmap bi = BitmapFactory.decodeFile(this.mPic);
		               bi.compress(Bitmap.CompressFormat.PNG, 100, baos); 
		               byte[] data = baos.toByteArray();
		               params.putByteArray("source", data);

		               Request.Callback callback= new Request.Callback() {
		                    public void onCompleted(Response response) {
		                        FacebookRequestError error = response.getError();
		                        boolean isSuccess = error == null;
		                        // Success means the response has no error; the result is reported
		                        // before the log line.
		                        postResultCallback(isSuccess);
		                        if (!isSuccess) {
		                        	Log.e(TAG, "Post pic failed: " + error.getErrorMessage());
		                        }
		                        else {
		                        	Log.i(TAG, "Post pic successfully");
		                        }
		                    }                   
		               };

		               Request request = new Request(session, "me/photos", 
		                    params, HttpMethod.POST, callback);

		               request.executeAsync();          
		        }
		    }
		}

	    activity.runOnUiThread(new PostRunnable(message, path));
	}
	
	/**
	 * Maps the session state to its name; a state that matches none of these gives an empty
	 * string.
	 */
	public String getSessionStatus() {
		Session session = Session.getActiveSession();
		String status = "";
		if (session.getState().equals(SessionState.CREATED)) {
			status = "CREATED";
		}
		else if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
			status = "CREATED_TOKEN_LOADED";
		}
		else if (session.getState().equals(SessionState.OPENING)) {
			status = "OPENING";
		}
		else if (session.getState().equals(SessionState.OPENED)) {
			status = "OPENED";
		}
		else if (session.getState().equals(SessionState.OPENED_TOKEN_UPDATED)) {
			status = "OPENED_TOKEN_UPDATED";
		}
		else if (session.getState().equals(SessionState.CLOSED_LOGIN_FAILED)) {
			status = "CLOSED_LOGIN_FAILED";
		}
		else if (session.getState().equals(SessionState.CLOSED)) {
			status = "CLOSED";
		}
		return status;
	}
	
	public void onResume() {
		Session session = Session.getActiveSession();
		// A session that opened or closed while the Activity was paused is dispatched again, so
		// the user request is still made after a login finished in the background.
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		}
		this.uiHelper.onResume();
	}
	
	public void onPause() {
		this.uiHelper.onPause();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passing the result to the helper is what lets a login done in another activity reach the
		// session.
		uiHelper.onActivityResult(requestCode, resultCode, data, null);
		String info = "Req: " + requestCode + " Ret: " + resultCode;
		if (data != null) {
			info += " Data: " + data.toString();
		}
		CldComm.debugToast(info);
	}
	
	public void onSaveInstanceState(Bundle outState) {
		this.uiHelper.onSaveInstanceState(outState);
	}
	
	public void onDestroy() {
		this.uiHelper.onDestroy();
	}
	
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			CldComm.debugToast("call back");
			onSessionStateChange(session, state, exception);
			if (sCurRC == RC_LOGIN) {
				if (state.isOpened()) {
					Log.i(TAG, "Logged in...");
					loginResultCallback(true);
					sIsLogined = true;
					CldComm.sharedPrefsEditor().putBoolean(PK_AUTO_LOGIN, true).commit();
					// continue the action that required the login
					if (sNextRC == RC_SHARE) {
						sNextRC = 0;
						share_(mShareText);
					}
					else if (sNextRC == RC_INVITE) {
						sNextRC = 0;
						invite_(mInviteTitle);
					}
				}
			}
			// Sent on every status change, whatever the state, with the latest cbIndex.
			nativeCallback(callIndex, "");
		}	
	}
	
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
			Log.i(TAG, "Logged in...");
			// fetch the user and friends once per login
			getUserInfo();
		} 
		else if (state.isClosed()) {
			Log.i(TAG, "Logged out...");
		}
	}
	
	
	private class FBFriend {
		public long fbID;
		public String fbName;
		
		public FBFriend(String id, String name) {
			// The id string must be numeric, or the parse throws.
			this.fbID = Long.parseLong(id);
			this.fbName = name;
		}
	}
}
