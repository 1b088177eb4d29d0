/*
 * Wraps a GameHelper to give native game code static entry points for Play Games sign-in,
 * leaderboards, Google+ share and +1, and a follow link, and reports outcomes back through native
 * callbacks. The constructor must run before any static method, since they all dereference
 * sGoogleInterface and sActivity. It also creates the helper and sets it up with this object as
 * listener. Work that builds views or starts activities is posted to the UI thread through
 * CldRunnable. Score submissions must pass a plausibility check, and the last score and time are
 * stored in shared preferences. The host activity must forward results into onActivityResult so
 * the share, +1 and follow callbacks fire.
 */
package com.teldatec.bubblebear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.example.games.basegameutils.GameHelper;
import com.konamobile.dessertdash.R;

public class GoogleInterface implements GameHelper.GameHelperListener {
	private final static String PK_SCORE_DISABLE = "PKGgIsScoreDisable";
	private final static String PK_SCORE = "PKGgScore";
	private final static String PK_SCORE_TIME = "PKGgScoreTime";
	private final static String PK_AUTO_LOGIN = "PKGgIsLogin";
	
	
	
	/**
	 * Native callbacks that receive the outcome of sign-in, share, +1 and follow requests.
	 */
	public static native void loginResultCallback(boolean isSuccess);
	public static native void shareResultCallback(boolean isSuccess);
	public static native void plusResultCallback(boolean isSuccess);
	public static native void followResultCallback(boolean isSuccess);
	
	/**
	 * RC_UNUSED tags leaderboard screens, whose results are passed to the helper and otherwise
	 * ignored. RC_SHARE, RC_PLUS and RC_FOLLOW are matched in onActivityResult.
	 */
	private static final int RC_UNUSED = 5001;
	private static final int RC_RESOLVE = 5000;
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_SHARE = 8001;
	private static final int RC_PLUS = 8002;
	private static final int RC_FOLLOW = 8003;
	
	/**
	 * Bit flags combined with |. CLIENT_ALL is 15, which sets all four low bits.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_ALL = 15;
	
    // The game helper object. This class is mainly a wrapper around this object.
    protected GameHelper mHelper = null;

    /**
     * Read only when getGameHelper first creates the helper, so setRequestedClients has no effect
     * after that.
     */
    protected int mRequestedClients = CLIENT_GAMES | CLIENT_PLUS;
    protected boolean mDebugLog = false;
    /**
     * Once set, this flag is persisted under PK_SCORE_DISABLE and reloaded in the constructor, so
     * score submission stays off across launches.
     */
    private boolean mIsScoreDisable = false;
    
	private static GoogleInterface sGoogleInterface = null;
	private static Activity sActivity = null;
	
	private PlusOneButton mPlusOneButton = null;
	private PlusOneButton.OnPlusOneClickListener mOnPlusOneClickListener = null;
	
	/**
	 * Stays -1 until a renewRank callback stores a real rank.
	 */
	private int mRank = -1;
	
	private final static String sLeaderBoardID = "YOUR_LEADERBOARD_ID";
	
	
	public GoogleInterface(Activity activity)
	{
		// sActivity must be assigned before getGameHelper runs, because the GameHelper is built
		// from it.
		sActivity = activity;
		sGoogleInterface = this;
		
		mIsScoreDisable = CldComm.sharedPrefs().getBoolean(PK_SCORE_DISABLE, false);
		
        if (mHelper == null) {
            getGameHelper();
        }
        mHelper.setup(this);
        
        
	}
	
	public static void goolgeSignIn()
	{
		sGoogleInterface.signIn();
	}
	
	public static void goolgeSignOut()
	{
		sGoogleInterface.signOut();
	}
	
	public static void showLeaderBoard(String boardId)
	{
		sGoogleInterface.leaderBoard(boardId);
	}
	
	public static void showTopScoreLeaderBoard()
	{
		sGoogleInterface.leaderBoard(sLeaderBoardID);
	}
	
	public static void showAllLeaderBoards()
	{
		sGoogleInterface.leaderBoard(null);
	}
	
	public void leaderBoard(final String boardId) 
	{
    	if(isSignedIn()) {
    		if(boardId==null) {
	    		//Show all leaderboards
	    		sActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), RC_UNUSED);
    		} else {
	    		sActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), boardId), RC_UNUSED);
    		}
        } else {
        	signIn();
        }
    }
    
    public static void googleCommitScore(int score)
    {
    	sGoogleInterface.commitScore(sLeaderBoardID, score);
    }
    
    /**
     * Rejects a score only when the last submission was at most 60 time units ago and the new
     * score is at least 1,000,000 above the stored one. For example, with 200000 stored at time
     * 1000, a score of 1300000 at time 1030 fails, since 1030 <= 1060 and 1200000 <= 1300000. With
     * no stored time, lastTime is 0. A stored score of -1 means none, and that always passes.
     */
    public boolean checkScore(int score)
    {
    	boolean isOk = true;
    	
    	long curTime = CldComm.getTimeValue();
    	long lastTime = CldComm.sharedPrefs().getLong(PK_SCORE_TIME, 0);
    	if(curTime<=lastTime+60)
    	{
    		int lastScore = CldComm.sharedPrefs().getInt(PK_SCORE, -1);
    		if(lastScore!=-1 && lastScore+1000000<=score) isOk = false;
    	}
    	
    	return isOk;
    }
    
	public void commitScore(final String boardId, final int score) 
	{
		// After a failed check every later call returns here, including calls after a restart.
		if(mIsScoreDisable) return;
		
		if(!checkScore(score))
		{
			CldComm.sharedPrefsEditor().putBoolean(PK_SCORE_DISABLE, true).commit();
			//Score jump is implausible, stop committing scores from now on
			mIsScoreDisable = true;
		}
		else if(isSignedIn())
		{
			// Sign-in is checked again inside the runnable because the state can change before the
			// UI thread runs it. Time and score are stored only after a submit, and those stored
			// values are what checkScore compares against next time.
			CldRunnable runnable = new CldRunnable()
			{
				@Override
				public void run() {
					// These read the values passed through setParam and setParam2 below, and they
					// shadow the method's own arguments.
					String boardId = (String)mParam;
					int score = (Integer)mParam2;
					
					if(isSignedIn())
					{
			            CldComm.debugLog("Submit score " + score + " to " + boardId);
			            CldComm.debugToast("Submit score " + score + " to " + boardId);
			            Games.Leaderboards.submitScore(getApiClient(), boardId, score);
			            
			            SharedPreferences.Editor editor = CldComm.sharedPrefsEditor();
			            editor.putLong(PK_SCORE_TIME, CldComm.getTimeValue());
			            editor.putInt(PK_SCORE, score);
			            editor.commit();
					}
				}			
			};
			
			runnable.setParam(boardId);
			runnable.setParam2(score);
			sActivity.runOnUiThread(runnable);
		}
	}
	
	public static int googleRank()
	{
		return sGoogleInterface.rank();
	}
	
	/**
	 * Returns only the cached value. Call renewRank first and let its asynchronous callback
	 * finish, or the result is -1 or stale.
	 */
	public int rank()
	{
		int r = -1;
		
		if(!mIsScoreDisable && isSignedIn())
		{
			r = mRank;
		}
		
		return r;
	}
	
	public static void googleRenewRank()
	{
		sGoogleInterface.renewRank();
	}
	
	/**
	 * Loads the current player's score on sTopScore's board asynchronously. mRank is updated only
	 * inside the result callback.
	 */
	public void renewRank()
	{
		if(!mIsScoreDisable && isSignedIn())
		{
			PendingResult<Leaderboards.LoadPlayerScoreResult> rs = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), sLeaderBoardID, 0, 0);
			rs.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

				@Override
				public void onResult(Leaderboards.LoadPlayerScoreResult result) {
					LeaderboardScore score = result.getScore();
					// When the player has no score, mRank keeps its previous value.
					if(score!=null)
					{
						// getRank returns a long, narrowed here to int.
						mRank = (int)score.getRank();
						CldComm.debugToast("Rank: " + mRank + ", " + score.getRank());
					}
				}


			});
				
		}
	}
	
	public static void googleShare()
	{
		String text = "Adventure into the Sweet Kingdom with Dessert Bear. Let\u2019s enjoy the sweet dessert bubble together. http://share.example/app";
		sGoogleInterface.share(text);
		
	}
	
	public static void googleShare2(String text)
	{
		sGoogleInterface.share(text);
		
	}
	
	/**
	 * Builds the PlusShare intent on the UI thread. Its outcome arrives in onActivityResult under
	 * RC_SHARE and is reported through shareResultCallback.
	 */
	public void share(final String text)
	{
		CldRunnable runnable = new CldRunnable()
		{
			@Override
			public void run() {
				String text = (String)mParam;
				String contentURL = "http://share.example/app";
				Uri urlToShare = Uri.parse(contentURL);
				
				Intent shareIntent = new PlusShare.Builder(sActivity)
						.setType("text/plain")
						.setText(text)
						.setContentUrl(urlToShare)
						.getIntent();

				sActivity.startActivityForResult(shareIntent, RC_SHARE);
			}
		};
		
		runnable.setParam(text);
		sActivity.runOnUiThread(runnable);
	}
	
	public static void googlePlus()
	{
		String text = "";
		sGoogleInterface.plus(text);
	}
	
	public static void googlePlus2(String text)
	{
		sGoogleInterface.plus(text);
	}

	/**
	 * Shows a dialog with the text and a +1 button. Clicking while signed out starts sign-in
	 * instead of the +1 flow. The +1 result arrives under RC_PLUS.
	 */
	public void plus(final String text)
	{
		CldRunnable runnable = new CldRunnable()
		{
			@Override
			public void run() {
				Dialog plusOneDlg = new Dialog(sActivity);
				
				plusOneDlg.setContentView(R.layout.googleplus);
				plusOneDlg.setTitle("Plus One");
				
				String text = (String)mParam;
				TextView tView = (TextView)plusOneDlg.findViewById(R.id.text_info);
				tView.setText(text);
				
				// The button and listener fields are replaced each time plus runs.
				mPlusOneButton = (PlusOneButton)plusOneDlg.findViewById(R.id.plus_one_button);
				mOnPlusOneClickListener = new PlusOneButton.OnPlusOneClickListener() {

					@Override
					public void onPlusOneClick(Intent intent) {
						if(!isSignedIn())
						{
							signIn();
						}
						else
						{
							sActivity.startActivityForResult(intent, RC_PLUS);
						}
					}
					
				};
				
				mPlusOneButton.initialize("https://market.android.com/details?id=com.konamobile.dessertdash", mOnPlusOneClickListener);
				
				plusOneDlg.show();
			}
		};
		
		runnable.setParam(text);
		sActivity.runOnUiThread(runnable);

	}
	
	/**
	 * Opens the follow page with a view intent. onActivityResult reports success for RC_FOLLOW
	 * whatever the response is.
	 */
	public static void googleFollow()
	{
		Uri uri = Uri.parse("http://follow.example/page"); 
		Intent intent = new Intent( Intent.ACTION_VIEW, uri); 
		sActivity.startActivityForResult(intent, RC_FOLLOW);
		
	}
	
    protected void setRequestedClients(int requestedClients) {
        mRequestedClients = requestedClients;
    }

    /**
     * Creates the helper lazily with the current mRequestedClients and mDebugLog, then returns the
     * same instance on later calls.
     */
    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(sActivity, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
        return mHelper;
    }
    
    
    /**
     * Signs in only if an earlier sign-in succeeded (onSignInSucceeded sets PK_AUTO_LOGIN) and
     * signOut has not cleared it since.
     */
    public static void autoStart()
    {
    	boolean isAutoLogin = CldComm.sharedPrefs().getBoolean(PK_AUTO_LOGIN, false);
    	if(isAutoLogin)
    	{
    		if(!sGoogleInterface.isSignedIn())
    		{
    			sGoogleInterface.signIn();
    		}
    	}

    }
    
    /**
     * Turning on connect-on-start before calling onStart makes the helper begin connecting right
     * away. The result arrives through onSignInSucceeded or onSignInFailed.
     */
    protected void signIn() {
    	mHelper.setConnectOnStart(true);
    	mHelper.onStart(sActivity);
    }


    protected void onStop() {
    	mHelper.onStop();
    }

    protected void onActivityResult(int request, int response, Intent data) {
    	// The helper sees every result first, including its own sign-in resolutions. For share and
    	// +1, only RESULT_OK counts as success.
    	mHelper.onActivityResult(request, response, data);
    	
    	if(request == RC_SHARE)
    	{
    		boolean isOk = true;
    		if(response != Activity.RESULT_OK) isOk = false;
    		
    		CldComm.debugToast("Google Share ret:"+response);
    		
    		shareResultCallback(isOk);
    	}
    	else if(request == RC_PLUS)
    	{
    		boolean isOk = true;
    		if(response != Activity.RESULT_OK) isOk = false;
    		
    		CldComm.debugToast("Google+1 ret:"+response);
    		plusResultCallback(isOk);
    	}
    	else if(request == RC_FOLLOW)
    	{
    		CldComm.debugToast("Google follow ret:"+response);
    		followResultCallback(true);    	
    	}

    }

    protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    protected boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    /**
     * Clearing PK_AUTO_LOGIN stops autoStart from signing the player back in on the next launch.
     */
    protected void signOut() {
        mHelper.signOut();
        CldComm.sharedPrefsEditor().putBoolean(PK_AUTO_LOGIN, false).commit();
    }

    protected void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }

    protected void showAlert(String title, String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }

    /**
     * Stored as well as applied, so a helper created later by getGameHelper also picks up the
     * setting.
     */
    protected void enableDebugLog(boolean enabled) {
    	mDebugLog = enabled;
        if (mHelper != null) {
            mHelper.enableDebugLog(enabled);
        }
    }

    protected String getInvitationId() {
        return mHelper.getInvitationId();
    }

    protected void reconnectClient() {
        mHelper.reconnectClient();
    }

    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }


    @Override
    public void onSignInFailed() {
    	loginResultCallback(false);
    	
    	CldComm.debugToast("Google login failed");
    }

    @Override
    public void onSignInSucceeded() {
    	loginResultCallback(true);
    	
    	CldComm.debugToast("Google login success");
    	// Lets autoStart sign in again on later launches.
    	CldComm.sharedPrefsEditor().putBoolean(PK_AUTO_LOGIN, true).commit();
    }
}
