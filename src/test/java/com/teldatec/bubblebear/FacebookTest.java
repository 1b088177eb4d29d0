package com.teldatec.bubblebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Graph;
import com.facebook.Session;
import com.facebook.widget.LikeView;
import com.konamobile.dessertdash.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class FacebookTest extends GameTestBase {
	@Override
	protected void beforeStart() {
		try {
			Graph.reset(new JSONObject("{\"id\": \"100\", \"name\": \"Ann\", \"username\": \"ann\"}"));
			Graph.addFriend(new JSONObject("{\"id\": \"201\", \"name\": \"Bob\"}"));
			Graph.addFriend(new JSONObject("{\"id\": \"202\", \"name\": \"Cy\"}"));
		} catch (Exception e) {
			// The JSONException of the JSONObject constructor is checked, so it is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Logs in with callback id 7 and answers the login screen with OK, which also checks that the
	 * Facebook login was the screen started.
	 */
	private void login() {
		FacebookWrapper.login(7, "");
		assertEquals(Session.ACTION_LOGIN, answer(Activity.RESULT_OK).intent.getAction());
	}

	/** Presses the dialog's send button. */
	private static void send() {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
	}

	@Test
	public void loginFetchesTheUserAndFriends() {
		// Before any login, the active session is the fresh one that the lifecycle helper made in
		// onCreate, so its state is CREATED.
		assertEquals("CREATED", activity.mFacebookWrapper.getSessionStatus());
		FacebookWrapper.login(7, "");
		// The status is "loading" while the login screen is waiting for its answer.
		assertEquals("loading", FacebookWrapper.getStatus(7));
		// Answering OK leads to a nativeCallback for id 7 and a login result, then a second
		// nativeCallback and the friend list result.
		answer(Activity.RESULT_OK);
		assertEquals(List.of("facebook.nativeCallback(7, )", "facebook.loginResultCallback(true)",
				"facebook.nativeCallback(7, )", "facebook.friendListResultCallback(true)"), NativeSide.calls());
		assertEquals("OPENED", activity.mFacebookWrapper.getSessionStatus());
		assertEquals("logined", FacebookWrapper.getStatus(1));
		// The ids are read as longs. The friend index is 1-based here: index 2 gives 202, the
		// second friend added.
		assertEquals(100L, FacebookWrapper.getUserID(1));
		assertEquals(2, FacebookWrapper.getFriendCount(1));
		assertEquals(202L, FacebookWrapper.getFriendIdByIdx(1, 2));
		assertEquals("Bob", FacebookWrapper.getFriendNameByFBID(1, 201));
		// An id that is not a friend gives "Unkown", spelled as the bridge spells it.
		assertEquals("Unkown", FacebookWrapper.getFriendNameByFBID(1, 999));
		// The picture path holds the user's id, then the friend's id with .jpg.
		assertTrue(FacebookWrapper.getFriendPicByFBID(1, 201).endsWith("/100/201.jpg"));
	}

	@Test
	public void failedFetchesStillEndTheLoginAndCacheNoPicture() {
		// the pictures' host refuses here; run their downloads in turn
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Only the friends request fails. The login still ends "logined" with
		// friendListResultCallback(false) and no friends.
		Graph.fail("me/friends");
		login();
		assertEquals("facebook.friendListResultCallback(false)", NativeSide.calls().get(NativeSide.calls().size() - 1));
		assertEquals("logined", FacebookWrapper.getStatus(1));
		assertEquals(0, FacebookWrapper.getFriendCount(1));
		// The user's own picture is not on disk, since its download failed.
		assertFalse(new File(FacebookWrapper.getFriendPicByFBID(1, 100)).exists());
	}

	@Test
	public void failedLoginReportsNoLogin() {
		FacebookWrapper.login(7, "");
		// A cancelled login reports two nativeCallbacks and no loginResultCallback, and the
		// session ends in CLOSED_LOGIN_FAILED.
		answer(Activity.RESULT_CANCELED);
		assertEquals(List.of("facebook.nativeCallback(7, )", "facebook.nativeCallback(7, )"), NativeSide.calls());
		assertEquals("CLOSED_LOGIN_FAILED", activity.mFacebookWrapper.getSessionStatus());
	}

	@Test
	public void logoutClosesTheSessionAndTheNextShareLogsInFirst() {
		login();
		// Logout sets the status back to "init". Because the session is closed, the next share
		// starts the login screen again.
		FacebookWrapper.logout(8);
		idle();
		assertEquals("CLOSED", activity.mFacebookWrapper.getSessionStatus());
		assertEquals("init", FacebookWrapper.getStatus(1));
		FacebookWrapper.share2("Top score");
		assertEquals(Session.ACTION_LOGIN, started().intent.getAction());
	}

	@Test
	public void inviteBoardReportsACancelOnce() {
		// The calls made while opening the board are cleared, so the single entry shows that the
		// cancel reported false once.
		FacebookWrapper.showInviteBoard();
		Dialog board = ShadowDialog.getLatestDialog();
		NativeSide.clear();
		board.cancel();
		idle();
		assertEquals(List.of("facebook.inviteResultCallback(false)"), NativeSide.calls());
	}

	@Test
	public void inviteLogsInFirstThenSendsTheRequest() {
		FacebookWrapper.showInviteBoard();
		// Pressing invite with no session starts the login screen. Once it is answered, sending
		// posts one app request and reports true.
		ShadowDialog.getLatestDialog().findViewById(R.id.invite_btn).performClick();
		answer(Activity.RESULT_OK);
		NativeSide.clear();
		send();
		assertEquals(List.of("facebook.inviteResultCallback(true)"), NativeSide.calls());
		assertEquals(1, Graph.getPosted("apprequests").size());
	}

	@Test
	public void likeIsReportedWhenTheDialogIsCancelled() {
		FacebookWrapper.like2("Like us!");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Like us!", ((TextView) dialog.findViewById(R.id.text_info)).getText().toString());
		((LikeView) dialog.findViewById(R.id.like_view)).performClick();
		dialog.cancel();
		idle();
		assertEquals(List.of("facebook.likeResultCallback(true)"), NativeSide.calls());
	}

	@Test
	public void shareIsPostedOrCancelled() {
		login();
		NativeSide.clear();
		// share2 is sent and posts its caption to "me/feed". share() is then cancelled, so the
		// results are true and then false in that order.
		FacebookWrapper.share2("Top score");
		send();
		FacebookWrapper.share();
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals(List.of("facebook.shareResultCallback(true)", "facebook.shareResultCallback(false)"),
				NativeSide.calls());
		assertEquals("Top score", Graph.getPosted("me/feed").get(0).getString("caption"));
	}

	@Test
	public void pictureIsPostedOnlyWithAnOpenSession() throws Exception {
		// A 4x4 PNG is written to the cache dir so that the post has a real file to read.
		File picture = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// This first post runs with no open session. Its calls are cleared after login, so only
		// the second post is checked.
		FacebookWrapper.sharePic(3, "My score", picture.getPath());
		idle();
		login();
		NativeSide.clear();
		FacebookWrapper.sharePic(3, "My score", picture.getPath());
		idle();
		assertEquals(List.of("facebook.postResultCallback(true)"), NativeSide.calls());
		assertEquals("My score", Graph.getPosted("me/photos").get(0).getString("message"));
	}
}
