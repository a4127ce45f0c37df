/*
 * Drives login, gate checks and Facebook sharing for the game through one lazily created instance
 * whose constructor starts the WeMe SDK. Each provider's login entry records authType and
 * serverType, raises the static loginInProgress flag and hands off to the activity or WmCore, and
 * callback classes report the outcome back. Sharing, invites and photo posts run against the
 * active Facebook Session, and their outcomes reach the game as runnables queued on the GL surface
 * view. After start, gate data read from WmCore feeds the version, the update status and the
 * notice list to feverNative.
 */
package kr.co.dalraria.global.weme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.widget.WebDialog;
import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.WmConfiguration;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.WmPlatformView;
import com.valdaria.weme.WmPlayerInfo;
import com.valdaria.weme.WmPushService;
import com.valdaria.weme.gate.WmGateTypes.WmGateServiceStatus;
import com.valdaria.weme.gate.info.WmGateGame;
import com.valdaria.weme.gate.info.WmGateInfo;
import com.valdaria.weme.gate.info.WmGateNotice;
import com.valdaria.weme.gate.info.WmGateServer;
import com.valdaria.weme.promotion.ui.WmPromotionUI;
import com.valdaria.weme.util.LocaleUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dalraria.global.everytown.R;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.facebook.FeedDialogListener;
import kr.co.dalraria.global.facebook.FriendListRunnable;
import kr.co.dalraria.global.facebook.MessageDialogListener;
import kr.co.dalraria.global.facebook.PostImageFailRunnable;
import kr.co.dalraria.global.facebook.PostImageSuccessRunnable;
import kr.co.dalraria.global.facebook.PostPermissionRunnable;
import kr.co.dalraria.global.facebook.PublishPhotoCallback;
import kr.co.dalraria.global.facebook.RegisterFailRunnable;
import kr.co.dalraria.global.facebook.RegisterSuccessRunnable;
import kr.co.dalraria.global.facebook.SendInviteFailRunnable;
import kr.co.dalraria.global.facebook.SendInviteSuccessRunnable;
import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.invite.InviteManager;
import kr.co.dalraria.global.invite.InviteResultRunnable;
import kr.co.dalraria.global.util.AppPackages;

import org.a.a.d;
import org.json.JSONArray;

/**
 * Bridges the WeMe SDK, the Facebook SDK session and the native game. Results for the game are
 * posted to the GL thread through queueEvent, and SDK views and dialogs are opened on the UI
 * thread.
 */
public class WemeManager
{
	private static final String TAG = "WemeManager";
	/**
	 * Set by getInstance on its first call and reused after that.
	 */
	private static WemeManager instance = null;
	
	/**
	 * Set only by initFacebookSession; loginFacebook, loginLine, loginTwitterType, loginGoogleType
	 * and onFacebookSessionOpened use it, so initFacebookSession must run before any of them.
	 */
	static everytown activity = null;

	/**
	 * Written by requestPublishPermission and refreshFacebookUser to track whether publish_actions
	 * is held.
	 */
	private static Boolean publishPermissionGranted = false;
	/**
	 * Holds the last feed or invite-request dialog so that closeWebDialogs can cancel it.
	 */
	static WebDialog shareDialog = null;
	public static WebDialog inviteDialog = null;

	/**
	 * One callback shared by session restore and by both open paths in loginFacebook.
	 */
	private static Session.StatusCallback sessionCallback = new FacebookSessionCallback();
	/**
	 * Parsed from the string passed to each login entry. initWeme reads it only while the instance
	 * is being built, so later changes don't move an SDK that is already started.
	 */
	static int serverType = 0;
	
	//Event log Handler
	static AppEventsLogger eventLogger = null;
	
	/**
	 * Raised by the login entries and cleared by cancelGoogleLogin, resetLoginPending and
	 * WemeStartCallback. While it is true, the Facebook, Line, Twitter and Google user-info
	 * getters do nothing.
	 */
	static boolean loginInProgress = false;

	/**
	 * Snapshot of loginInProgress taken by loginLine and loginTwitterType, and put back by
	 * closeAuthView.
	 */
	private static boolean savedLoginInProgress = false;
	/**
	 * Set when a publish permission request is sent; the next refreshFacebookUser call consumes
	 * it.
	 */
	private static boolean publishPermissionRequested = false;
	
	static boolean wemeFlag = false;
	
	/**
	 * Provider of the login in progress. prevAuthType is written only by loginLine and
	 * loginTwitterType.
	 */
	public AuthType authType = AuthType.AUTH_DEFAULT;
	public AuthType prevAuthType = AuthType.AUTH_DEFAULT;
	
	// WeMe Variables

	static String        googleId;
	/**
	 * googleId and googleAccessKey keep the values from the last loginGoogle call.
	 */
	static String        googleAccessKey;
	
	/**
	 * Static, although the login methods assign it through this; the auth data from the last
	 * login, reused by every changeAuth call.
	 */
	static WmAuthData    authData;
	/**
	 * Read by the changeAuth methods at index 0 and index 1.
	 */
	static ArrayList<WmPlayerInfo>  playerInfos;

	/**
	 * Raised on the UI thread once showPromotion runs, so that hidePromotion acts only when a
	 * popup was shown.
	 */
	static boolean promotionShown = false;

	public static final int TYPE_NONE   = 0;                
	public static final int TYPE_FIRST  = 1;
	public static final int TYPE_SECOND = 2;

	// For Login Weme
	public static final int STATE_FIRST			= 1;
	public static final int STATE_SECOND 		= 2;
	public static final int STATE_THIRD			= 3;
	public static final int STATE_FOURTH		= 4;
	public static final int STATE_FIFTH			= 5;


	
	/**
	 * The first call builds the instance, and the constructor then starts the WeMe SDK.
	 */
	public static WemeManager getInstance()
	{
		if( instance == null )
		{
			instance = new WemeManager();
		}
		return instance;
	}
	
	/**
	 * Every construction calls initWeme and with it WmCore.start, not only the one made through
	 * getInstance.
	 */
	public WemeManager()
	{
		initWeme();
	}

	private static void doNothing() {}
	
	/**
	 * Queued through queueEvent so that the register result reaches the native game on the GL
	 * thread rather than on the caller's thread.
	 */
	public static void postLoginResult( final boolean bSuccess )
	{
		everytown.getGlSurfaceView().queueEvent(bSuccess ? new RegisterSuccessRunnable() : new RegisterFailRunnable());
	}
	
	
	/**
	 * resultID is passed into the success or failure runnable; every call in this class passes 0.
	 */
	public static void postWithImageResult( final boolean bSuccess, final int resultID ) 
	{
		everytown.logDebug("FBManager.postWithImageResult() bSuccess : " + bSuccess);

		if( bSuccess )
		{				
			everytown.getGlSurfaceView().queueEvent(new PostImageSuccessRunnable(resultID));
		}
		else
		{
			everytown.getGlSurfaceView().queueEvent(new PostImageFailRunnable(resultID));
		}
	}
	
	

	public static void platformSendInviteResult( final boolean bSuccess, final int resultID )
	{
		everytown.logDebug("FBManager.platformSendInviteMessageResult() bSuccess : " + bSuccess);

		if( bSuccess )
		{				
			everytown.getGlSurfaceView().queueEvent(new SendInviteSuccessRunnable());
		}
		else
		{
			everytown.getGlSurfaceView().queueEvent(new SendInviteFailRunnable());
		}
	}
	
	
	/**
	 * Reports the invite outcome to the InviteManager singleton through an InviteResultRunnable on
	 * the GL thread.
	 */
	public static void onPostComplete( final boolean bSucc, final int resultID )
	{
		if( bSucc )
		{
			everytown.getGlSurfaceView().queueEvent(new InviteResultRunnable(InviteManager.getInstance(), true));
		}
		else
		{
			everytown.getGlSurfaceView().queueEvent(new InviteResultRunnable(InviteManager.getInstance(), false));
		}		
	}
	
	
	public static void closeInviteDialog()
	{
		// Nulling the reference after cancel makes repeated calls no-ops.
		if( inviteDialog != null )
		{
			inviteDialog.cancel();
			inviteDialog = null;
		}
	}
	
	
	/**
	 * Cancels both stored dialogs. The dialog opened by sendRequestMessage is never stored, so it
	 * stays open.
	 */
	public static void closeWebDialogs()
	{
		Log.d(TAG, "closeWebDialogcloseWebDialogcloseWebDialog");
		if( shareDialog != null )
		{
			shareDialog.cancel();
			shareDialog = null;
		}
		
		if( inviteDialog != null )
		{
			inviteDialog.cancel();
			inviteDialog = null;
		}
	}
	
	
	/**
	 * Opens a request dialog for the single recipient toID and stores it in shareDialog so it can
	 * be cancelled; RequestDialogCallback gets the result.
	 */
	public static void sendInviteMessage( final String msg, final String exeURL, final String toID )
	{
		everytown.logDebug("FBManager.sendInviteMessage()");
		everytown.logDebug("msg : " + msg);
		everytown.logDebug("exeURL : " + exeURL);
		everytown.logDebug("toID : " + toID);
		
		Bundle params = new Bundle();
		params.putString("to", toID);
		params.putString("message", msg);

		shareDialog = (new WebDialog.RequestsDialogBuilder(everytown.getActivity(), Session.getActiveSession(), params))
				.setOnCompleteListener( new RequestDialogCallback() )
				.build();
		
		shareDialog.show();
	}
	
	/**
	 * Unlike sendInviteMessage, the built dialog is shown without being stored, and
	 * MessageDialogListener gets its result.
	 */
	public static void sendRequestMessage( final String msg, final String exeURL, final String toIDs )
	{
		// only the first of the dot-separated ids is used
		String[] ids = toIDs.split("\\.");

		Bundle params = new Bundle();
		params.putString("to", ids[0]);
		params.putString("message", msg);

		(new WebDialog.RequestsDialogBuilder(everytown.getActivity(), Session.getActiveSession(), params))
				.setOnCompleteListener( new MessageDialogListener() )
				.build()
				.show();
	}
	
	/**
	 * Posts a feed story with the app_id read from resources. With no active session it reports a
	 * failed image post (id 0) and shows nothing.
	 */
	public static void showFeedDialog(String caption, String description, String link, String picture)
		{
		String APP_ID = everytown.getActivity().getResources().getString(R.string.app_id);
		Bundle params = new Bundle();
	    params.putString("app_id", 		APP_ID);
	    params.putString("caption", 	caption);
	    params.putString("description",	description);
	    params.putString("picture",		picture);
	    params.putString("link",		link);
	    
	    Session session = Session.getActiveSession();
	    // The check comes after the Bundle is built but before the builder, which needs a session.
	    if (session == null)
	    {
	    	postWithImageResult( false, 0 );
	    	return;
	    }
	    shareDialog = (new WebDialog.FeedDialogBuilder(everytown.getActivity(), session, params))
	        .setOnCompleteListener(new FeedDialogListener())
	        .build();

	    shareDialog.show();
	    
	}
	
	/**
	 * Needs an open active session. The file at imagePath is decoded, re-encoded as JPEG and
	 * uploaded as a POST to me/photos, with message as the photo name, and PublishPhotoCallback
	 * gets the response.
	 */
	public static void postImage(final String imagePath, final String message) 
	{
		everytown.logDebug("FBManager.onPostImagewithDesc()");
		everytown.logDebug("imagePath : " + imagePath);
		everytown.logDebug("description : " + message);

		final Session session = Session.getActiveSession();
		if( (session != null) && session.isOpened() )
		{
			Bitmap img = BitmapFactory.decodeFile(imagePath);
			// decodeFile returns null for a missing or undecodable file, which counts as a failed
			// post.
			if (img == null) {
				postWithImageResult(false, 0);
				return;
			}
		    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    // Quality 100 is the top of the 0 to 100 JPEG scale, so the upload is as large as this
		    // encoder makes it.
		    img.compress(Bitmap.CompressFormat.JPEG, 100, bos);        
		    byte[] data = bos.toByteArray(); 		    

		    Bundle params = new Bundle();
		    params.putString("name", message);
		    params.putByteArray("picture", data);
		    
		    Request.Callback callback = new PublishPhotoCallback();
		    Request request = new Request(session, "me/photos", params, HttpMethod.POST, callback);            
		    request.executeAsync();
		        
		}
		else
		{
			postWithImageResult(false, 0);
		}
	}
	
	
	/**
	 * Picks the server zone from serverType: 4 selects the real zone and any other value selects
	 * beta. It then builds the configuration from the app's version name and the locale's language
	 * code, and starts the SDK.
	 */
	public void initWeme() 
	{		
		Log.d(TAG, "initWeme");

		WmServerZone zone = 	WmServerZone.WM_SERVER_ZONE_GLOBAL_BETA;
		String gameVer = "";
		String language = "";

		switch (serverType) 
		{
			case 4:
				zone = 	WmServerZone.WM_SERVER_ZONE_GLOBAL_REAL;
				break;
			default:
				zone = 	WmServerZone.WM_SERVER_ZONE_GLOBAL_BETA;
				break;
		}

		gameVer = AppPackages.getAppVersionName(everytown.getContext());
		Log.d(TAG, "gameVersion " + gameVer );

		language = LocaleUtil.getLanguageCode() ;
		Log.d(TAG, "languageCode " + language );


		WmConfiguration configuration = new WmConfiguration(zone, "YOUR_WEME_GAME_ID",
				gameVer, true,
				"google", language);
		startWeme(configuration);
	}


	/**
	 * WmCore.start reports back through WemeStartCallback, which queues gate and auth
	 * notifications for the game.
	 */
	public void startWeme(final WmConfiguration configuration)
	{		
		Log.d(TAG, "startWeme");
		WmCore.start(everytown.getContext(), configuration, new WemeStartCallback(this));
	}
	

	/**
	 * If publish_actions is already granted, the game is told at once through
	 * PostPermissionRunnable. Otherwise a publish permission request is sent and
	 * publishPermissionRequested is raised. With no active session, the request is reported as a
	 * failed image post with id 0.
	 */
	public static void requestPublishPermission()
	{
		Log.d(TAG, "requestPermitrequestPermitrequestPermitrequestPermitrequestPermit");

		Session session = Session.getActiveSession();

		if( session != null )
		{
			if (session.getPermissions().contains("publish_actions"))
			{
				everytown.logDebug("\n\nhas publish_acions permission\n\n\n");
				publishPermissionGranted = true;
				onPublishPermissionGranted();
			}
			else
			{
				Log.d(TAG, "requestPermit NONONNONONNONONONONONONO");
				publishPermissionGranted = false;
			}

			if( !publishPermissionGranted )
			{
				everytown.logDebug("\n\nhas not publish_acions permission -- request permission\n\n\n");
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, "publish_actions");
				// Raising the flag after the request means the next refreshFacebookUser call
				// treats the session change as this permission result and skips the user fetch.
				session.requestNewPublishPermissions(newPermissionsRequest);
				publishPermissionRequested = true;


				Log.d(TAG, "requestPermit GOGOGOGOGOGOGO");
			}

		}
		else
		{
			Log.d(TAG, "sessionsessionsessionsession session");
			postWithImageResult( false, 0 );
		}
	}
	
	public static void onPublishPermissionGranted()
	{	
		everytown.getGlSurfaceView().queueEvent(new PostPermissionRunnable());
	}
	
	
	/**
	 * True only when an active session exists and its permissions include publish_actions.
	 */
	public static boolean hasPublishPermission()
	{
		Session session = Session.getActiveSession();
		boolean hasPermissions = session != null && session.getPermissions().contains("publish_actions");

		everytown.logDebug("hasPublishPermission session : " + session);
		everytown.logDebug("hasPublishPermission hasPermissions : " + hasPermissions);
		
		return (session != null && hasPermissions);
	}

	/**
	 * Called when the Facebook session opens: from then on logAddToCart logs its events.
	 */
	public static void onFacebookSessionOpened()
	{
		if( eventLogger == null )
		{
			eventLogger = AppEventsLogger.newLogger(activity);
		}
	}

	/**
	 * Expects an active session. When no permission request is pending, an opened session gets a
	 * Graph "me" request for id, name and picture, and FacebookGraphUserCallback gets the result
	 * through GraphCallbackAdapter; a session that is not open is reported as a failed login. When
	 * a request is pending, this call only clears the flag and marks permission as granted.
	 */
	public static void refreshFacebookUser()
	{
		if (!publishPermissionRequested) //if request publishPermission is called, ignore
		{
			Session session = Session.getActiveSession();

			if ( session.isOpened() )
			{ 		
				FacebookGraphUserCallback userWithTokenCallback = new FacebookGraphUserCallback(session);

				GraphCallbackAdapter adapter = new GraphCallbackAdapter(userWithTokenCallback);
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,picture");

				parameters.putBoolean("redirect", false);

				Request request = new Request(session, "me", parameters, HttpMethod.GET, adapter);

				// The request is sent as a batch that holds only this one request.
				Request.executeBatchAsync(new Request[] { request });
			}
			else
			{
				postLoginResult(false);				
			}
		}	
		else
		{
			publishPermissionRequested = false;
			publishPermissionGranted = true;
		}
	}

	/**
	 * The dialog can't be cancelled by back or by an outside touch, so only its own completion,
	 * closeInviteDialog or closeWebDialogs dismisses it.
	 */
	public static void showInviteDialog(String msg)
	{
		Log.d(TAG, "showInviteDialogshowInviteDialogshowInviteDialogshowInviteDialog");
		Bundle params = new Bundle();
		params.putString("message", msg);
		
		inviteDialog = (new WebDialog.RequestsDialogBuilder(everytown.getActivity(), Session.getActiveSession(), params))
			        .setOnCompleteListener( new InviteDialogCallback() )
			        .build();
		
		inviteDialog.setCancelable(false);
		inviteDialog.setCanceledOnTouchOutside(false);
		
	    inviteDialog.show();
	}

	/**
	 * A null error means the photo upload succeeded; both outcomes are reported with id 0.
	 */
	public static void onPublishImageResult(FacebookRequestError error)
	{
		if (error == null) 
		{
			postWithImageResult(true, 0);
		} 
		else 
		{
			everytown.logDebug("\n\nPublishImage Error = " + error.getErrorMessage() + "\n\n\n");
			error.getException().printStackTrace();
			postWithImageResult(false, 0);
		}
	}
	
	/**
	 * Stores the activity for later Facebook calls and makes sure an active session exists. The
	 * session is restored from savedInstanceState when possible, or a new unopened one is created;
	 * an existing active session is left untouched.
	 */
	public void initFacebookSession( Bundle savedInstanceState, Activity activityIN )
	{
		// Makes the Facebook SDK include access tokens in its logging.
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		
		activity = (everytown)activityIN;
		
		Session session = Session.getActiveSession();
		if (session == null) 
		{
			if (savedInstanceState != null) 
			{
				session = Session.restoreSession(activityIN, null, sessionCallback, savedInstanceState);
			}
			// Covers both a missing saved state and a restore that returned null.
			if (session == null) {
				session = new Session(activityIN);
			}
			Session.setActiveSession(session);
		}
		
	}

	
	/**
	 * Clears the pending flag, tells the native side the Google login was cancelled, then reports
	 * a failed login.
	 */
	public void cancelGoogleLogin()
	{		
		loginInProgress = false;
		feverNative.feverCancelGooogleLogin(true);
		postLoginResult(false);
	}
	

	
	/**
	 * Does nothing until eventLogger is set. price is parsed as a decimal number: "3" logs 3, and
	 * "2.99" logs 2.99. The currency is always USD.
	 */
	public static void logAddToCart(String price, String productID, String contentType)
	{
		if( eventLogger != null )
		{
			Bundle parameters = new Bundle();
			parameters.putString("fb_currency", "USD");
			parameters.putString("fb_content_type", contentType);
			parameters.putString("fb_content_id", productID);
	
			// Double.parseDouble throws for a null or non-numeric price, so such a call fails
			// instead of logging.
			eventLogger.logEvent("fb_mobile_add_to_cart", Double.parseDouble(price), parameters);
		}
	}
	
	/**
	 * Reads the gate info that WmCore already holds after start and passes the game version, a
	 * resource version and an update status code to feverNative.
	 */
	public void fetchGateInfo()
	{
		WmGateInfo gateInfo = WmCore.getInstance().getGateInfo();
		WmGateGame wmGateGame = gateInfo.getGame();
		List<WmGateServer> servers = gateInfo.getServers();

		String resourceVersion = "1.0.0.0";
		for (WmGateServer wmGateServer : servers){

			if (serverType == 1 || serverType == 2)
				resourceVersion = wmGateServer.getResourceServer();
			else
				resourceVersion = wmGateServer.getResourceServer();
		}


		feverNative.gameVersionResult(wmGateGame.getVersion(), resourceVersion);

		// The game status maps to 0 for no upgrade, 1 for a recommended upgrade and 2 for a
		// required one; any other status also gives 0.
		int gateStatus = 0;
		if (wmGateGame.getGameStatus() == WmGateServiceStatus.WM_GATE_SERVICE_UPGRADE_RECOMMEND) {
			gateStatus = 1;
		} else if (wmGateGame.getGameStatus() == WmGateServiceStatus.WM_GATE_SERVICE_UPGRADE_ESSENTIAL) {
			gateStatus = 2;
		}

		feverNative.updateStatusResult(gateStatus);
	}
	
	/**
	 * Queues GateInfoTask on the GL thread; WemeStartCallback calls this after a start that
	 * doesn't require an upgrade.
	 */
	public static void notifyStateChanged() {
		everytown.getGlSurfaceView().queueEvent(new GateInfoTask());
	}

	/**
	 * Passes the server type as a string to ChangedIdpTask on the GL thread.
	 */
	public static void notifyAuthReady(final String serverType) {
		everytown.getGlSurfaceView().queueEvent(new ChangedIdpTask(serverType));
	}

	/**
	 * Network failure, timeout, connection failure and an invalid server response all show the
	 * same error task. Maintenance and restricted player each get their own task, and any other
	 * code is ignored.
	 */
	public static void handleWemePlatformError(WmError result) 
	{

		Log.d(TAG, "handleWemePlatformError");
		Log.d(TAG, "result.getCode() == " + result.getCode());

		switch (result.getCode()) {
			case WmErrorCode.WM_ERR_NETWORK_FAILURE:
			case WmErrorCode.WM_ERR_TIMEOUT:
			case WmErrorCode.WM_ERR_CONNECTION_FAILURE:
			case WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE:
				everytown.getGlSurfaceView().queueEvent(new ShowD010ErrorTask());
				break;
			case WmErrorCode.WM_ERR_UNDER_MAINTENANCE:
				everytown.getGlSurfaceView().queueEvent(new MaintenanceTask());
				break;
			case WmErrorCode.WM_ERR_RESTRICTED_PLAYER:
				everytown.getGlSurfaceView().queueEvent(new ShowWemeErrorTask());
				break;
			default:
				break;
		}
	}

	public void closeViews() { WmPlatformView.closeViews(); }
	/**
	 * Puts back the authType and loginInProgress saved by loginLine or loginTwitterType before
	 * closing the OAuth view; no other login entry writes those saved values.
	 */
	public void closeAuthView() {
		authType = prevAuthType;
		loginInProgress = savedLoginInProgress;

		WmOAuth.closeView();
	};
	public void hidePromotion() {
		if(promotionShown) {
			WmPromotionUI.hidePopupPromotion(everytown.getActivity());

			promotionShown = false;
			everytown.needsFocusAction = false;
		}
	}

	/**
	 * The flag is raised inside the UI-thread runnable, so hidePromotion called before that
	 * runnable runs finds it false and does nothing.
	 */
	public void showPromotion() {
		Log.d(TAG, "showPromotion");
		everytown.needsFocusAction = false;

		everytown.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promotionShown = true;
				WmPromotionUI.showPopupPromotion(everytown.getActivity());
			}
		});
	}

	/**
	 * Needs playerInfos to hold at least two entries, or get(1) throws.
	 */
	public void changeAuthSecond() {
		Log.d(TAG, "loginStateChangeAuth2");
		WmCore.getInstance().changeAuth(playerInfos.get(1), authData, new ChangeAuthSecondCallback(this));
	}

	/**
	 * Uses playerInfos entry 0, as changeAuthState(true) does.
	 */
	public void changeAuthFirst() {
		Log.d(TAG, "loginStateChangeAuth1111");
		WmCore.getInstance().changeAuth(playerInfos.get(0), authData, new ChangeAuthFirstCallback(this));
	}

	/**
	 * true picks playerInfos entry 0 and false picks entry 1; for false, the list must hold at
	 * least two entries.
	 */
	public void changeAuthState(final boolean isFirst) {
		final WmPlayerInfo playerInfo = isFirst ? playerInfos.get(0) : playerInfos.get(1);
		Log.d(TAG, "stateChangeAuthstateChangeAuthstateChangeAuthstateChangeAuthstateChangeAuthstateChangeAuth");
		WmCore.getInstance().changeAuth(playerInfo, authData, new ChangeAuthStateCallback(this));
	}

	/**
	 * Queued on the GL thread so that LoginInfoTask hands the result to the game on its render
	 * thread.
	 */
	public void postLoginInfo(final boolean success, final String info, final boolean flag) {
		everytown.getGlSurfaceView().queueEvent(new LoginInfoTask(this, success, info, flag));
	}

	public void notifyFacebookInfo() { everytown.getGlSurfaceView().queueEvent(new GooglePlusLoginRunnable(this)); }

	/**
	 * server must be a decimal string, or parseInt throws before any state changes. If no session
	 * exists, a new one is made active first.
	 */
	public void loginFacebook( final String server ) {
		authType = AuthType.AUTH_FACEBOOK;
		serverType = Integer.parseInt(server);

		Session session = Session.getActiveSession();

		loginInProgress = true;

		everytown.logDebug("\n\n Request Facebook login \n\n");

		if (session == null) {
			session = new Session(activity);
			Session.setActiveSession(session);
		}

		// A session that is neither opened nor closed is still unopened, so it is opened for read
		// with the email, user_friends and public_profile permissions. An opened or closed session
		// goes through openActiveSession with the login UI allowed.
		if (!session.isOpened() && !session.isClosed()) {
			Session.OpenRequest openRequest = new Session.OpenRequest(activity).setCallback(sessionCallback);

			List<String> permissions = new ArrayList<String>();
			permissions.add("email");
			permissions.add("user_friends");
			permissions.add("public_profile");
			openRequest.setPermissions(permissions);

			session.openForRead(openRequest);
		} else {
			Session.openActiveSession(activity, true, sessionCallback);
		}
	}


	public void notifyDeviceInfo() { everytown.getActivity().runOnUiThread(new DeviceLoginRunnable(this)); }
	/**
	 * showLoginView and logoutLine both post the same LogoutTask.
	 */
	public void showLoginView() {
		everytown.getActivity().runOnUiThread(new LogoutTask(this));
	}
	public void showDeviceLoginView() {
		everytown.getActivity().runOnUiThread(new LogoutRelayTask(this));
	}
	public void requestRetry(final int serverType) { everytown.getActivity().runOnUiThread(new SetAuthTypeTask(this, serverType)); }
	/**
	 * Device login uses no auth data: it goes straight to DeviceLoginTask with connect type
	 * "device".
	 */
	public void loginDevice( final String server ) {
		authType = AuthType.AUTH_DEVICE;
		serverType = Integer.parseInt(server);

		loginWemeWithOrientation("device", null, WmOAuth.WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_LANDSCAPE);
	}

	public void setPushAllowed(final String allowed) {
		// Only the exact, case-sensitive string "YES" allows push messages; "yes" or null
		// disallows them.
		WmPushService.requestAllowPushMessage("YES".equals(allowed), new PushAllowCallback(this));
	}
	/**
	 * connectGcm, changeDevice and showFacebookLoginView only forward to other methods here.
	 */
	public void connectGcm(final String allowed) { setPushAllowed(allowed); }
	/**
	 * Clears the pending flag and reports a failed login to the game.
	 */
	public void resetLoginPending() { loginInProgress = false; postLoginResult(false); }

	public void notifyLineInfo() { everytown.getActivity().runOnUiThread(new DeviceChangeRunnable(this)); }
	public void changeDevice() { notifyLineInfo(); }
	public void showFacebookLoginView() { showLineLoginView(); }
	public void showLineLoginView() {
		everytown.getActivity().runOnUiThread(new WithdrawFbTask(this));
	}

	public void loginLineAuth( final WmAuthData authData ) {
		Log.d(TAG, "loginWemeLine");

		// Keeping the auth data lets the changeAuth methods reuse it later.
		this.authData = authData;
		WmCore.getInstance().login(authData, new LineLoginCallback(this));
	}

	/**
	 * Saves authType and loginInProgress for closeAuthView before switching to Line. The activity
	 * then runs the Line flow, which is expected to come back through loginLineAuth.
	 */
	public void loginLine( final String server ) {
		prevAuthType = authType;
		savedLoginInProgress = loginInProgress;
		authType = AuthType.AUTH_LINE;
		serverType = Integer.parseInt(server);

		loginInProgress = true;
		activity.loginWithLine();
	}


	public void notifyTwitterInfo() { everytown.getActivity().runOnUiThread(new DeviceUserInfoRunnable(this)); }
	public void unregisterDevice() { showTwitterLoginView(); }
	public void showTwitterLoginView() {
		everytown.getActivity().runOnUiThread(new WithdrawCheckTask(this));
	}
	public void loginTwitter( final WmAuthData authData ) {
		Log.d(TAG, "loginWemeTwitter");

		this.authData = authData;
		WmCore.getInstance().login(authData, new TwitterLoginCallback(this));
	}

	/**
	 * Same snapshot as loginLine, followed by the activity's Twitter flow, which ends in
	 * loginTwitter.
	 */
	public void loginTwitterType( final String server ) {
		prevAuthType = authType;
		savedLoginInProgress = loginInProgress;
		authType = AuthType.AUTH_TWITTER;
		serverType = Integer.parseInt(server);

		loginInProgress = true;
		activity.loginWithTwitter();
	}


	public void notifyGoogleInfo() { everytown.getActivity().runOnUiThread(new UserInfoRunnable(this)); }
	public void showGoogleLoginView() {
		everytown.getActivity().runOnUiThread(new WithdrawTask(this));
	}

	/**
	 * Sets Google as the provider and starts the activity's Google flow without saving the
	 * previous state for closeAuthView.
	 */
	public void loginGoogleType( final String server ) {
		authType = AuthType.AUTH_GOOGLE;
		serverType = Integer.parseInt(server);

		loginInProgress = true;
		activity.loginWithGoogle();
	}

	/**
	 * Builds Google auth data from the token, player id, code and strCall and logs in to WeMe
	 * through GoogleLoginCallback. nickname and profileUrl are not stored.
	 */
	public void loginGoogle( final String playerId, final String nickname, final String profileUrl, final String accessToken, String code, String strCall) {
		WmAuthData authData = WmAuthData.createGoogleAuthData(accessToken, playerId, code, strCall);

		this.authData = authData;
		googleAccessKey = accessToken;
		googleId = playerId;

		Log.d(TAG, "loginWemeGoogleloginWemeGoogle = 000");
		WmCore.getInstance().login(authData, new GoogleLoginCallback(this));
	}



	/**
	 * With at least one notice, resets the native notice list and adds every notice to it. It also
	 * builds a "notice" array of nodes for NoticeResultTask on the GL thread. With no notices,
	 * nothing is sent.
	 */
	public void fetchNotices()
	{
		WmGateInfo gateInfo = WmCore.getInstance().getGateInfo();
		List<WmGateNotice> notices = gateInfo.getNotices();
		Log.d(TAG, notices.toString());

		d retValue = new d();
		JSONArray arr = new JSONArray();

		if (notices.size() > 0)
		{
			feverNative.noticeListInit();

			for (WmGateNotice notice : notices)
			{
				d node = new d();
				// notices whose message is a link are image notices
				if (notice.getMessage().startsWith("http://") )
				{
					// Takes the text after the last slash, so a message ending in "/banner.png"
					// gives "banner.png".
					String npicHd = notice.getMessage().substring(notice.getMessage().lastIndexOf("/")+1);
					node.put("type", "I");
					node.put("text", notice.getMessage());
					node.put("url", notice.getLink());
					node.put("npic_sd", "");
					node.put("npic_hd", npicHd);

					feverNative.noticeList2(notice.getMessage(), notice.getLink(), npicHd);

				}
				else
				{
					node.put("type", "T");
					node.put("text", notice.getMessage());
					node.put("url", notice.getLink());
					node.put("npic_sd", "");
					node.put("npic_hd", "");

					feverNative.noticeList(notice.getMessage(), notice.getLink());

				}
				arr.put(node);
			}
			retValue.put("notice", arr);
			everytown.getGlSurfaceView().queueEvent(new NoticeResultTask(this, retValue));
		}
	}

	/**
	 * The nickname is sent Base64-encoded with the platform's default charset. Base64.DEFAULT adds
	 * line breaks to long output.
	 */
	public void showPlatformView(String nickname)
	{
		Map<String, String> options = new HashMap<String,String>();
		options.put("nickname", Base64.encodeToString(nickname.getBytes(), Base64.DEFAULT));


		WmPlatformView.showPlatformView(everytown.getActivity(), options, new PlatformViewCallback(this));
	}

	public void getFacebookUserInfo() {
		Log.d(TAG, "getFacebookUserInfo");
		if (!loginInProgress) {
			everytown.getActivity().runOnUiThread(new FbUserInfoTask(this));
		}
	}

	/**
	 * Unlike the other user-info getters, this one runs even while a login is pending.
	 */
	public void getDeviceUserInfo() {
		Log.d(TAG, "getDeviceUserInfo");

		everytown.getActivity().runOnUiThread(new DeviceUserInfoTask(this));
	}

	public void getLineUserInfo() {
		Log.d(TAG, "getLineUserInfo");
		if (!loginInProgress) {
			everytown.getActivity().runOnUiThread(new UserInfoTask(this));
		}
	}

	public void getTwitterUserInfo() {
		Log.d(TAG, "getTwitterUserInfo");

		if (!loginInProgress) {
			everytown.getActivity().runOnUiThread(new PlayerInfoTask(this));
		}
	}



	/**
	 * The Google client is reconnected on every call, even when the info request is then skipped
	 * because a login is pending.
	 */
	public void getGoogleUserInfo() {

		Log.d(TAG, "getGoogleUserInfo");
		everytown.reconnectGoogleClient();

		if (!loginInProgress) {
			everytown.getActivity().runOnUiThread(new GuardedUserInfoTask(this));
		}
	}



	/**
	 * All four provider token getters read the same "accessToken" field of the current WmCore auth
	 * data, so they return whichever login is active, or an empty string when there is no auth
	 * data.
	 */
	public String getFacebookAuthToken() {
		Log.d(TAG, "getFacebookAuthToken");
		String result = "";

		WmAuthData data = WmCore.getInstance().getAuthData();
		if( data != null ) {
			result = data.getAuthData("accessToken");
		}

		return result;
	}

	public String getGoogleAuthToken() {
		Log.d(TAG, "getGoogleAuthToken");
		String result = "";
		
		WmAuthData data = WmCore.getInstance().getAuthData();
		if( data != null ) {
			result = data.getAuthData("accessToken");
		}

		return result;
	}

	public String getLineAuthToken()
	{
		Log.d(TAG, "getLineAuthToken");
		String result = "";
		WmAuthData data = WmCore.getInstance().getAuthData();
		if( data != null ) {
			result = data.getAuthData("accessToken");
		}
		return result;
	}

	public String getTwitterAuthToken() {
		Log.d(TAG, "getTwitterAuthToken");

		String result = "";
		
		WmAuthData data = WmCore.getInstance().getAuthData();
		if( data != null ) {
			result = data.getAuthData("accessToken");
		}

		return result;
	}

	/**
	 * Returns the "deviceId" field instead of a token, or an empty string when there is no auth
	 * data.
	 */
	public String getDeviceAuthToken()
	{
		Log.d(TAG, "getDeviceAuthToken");
		String result = "";
		WmAuthData data = WmCore.getInstance().getAuthData();
		if (data != null)
		{
			result = data.getAuthData("deviceId");
		}

		return result;
	}

	public void logoutLine()
	{
		Log.d(TAG, "logoutLine");

		everytown.getActivity().runOnUiThread(new LogoutTask(this));
	}

	public void logoutTwitter()
	{
		Log.d(TAG, "logoutTwitter");

		everytown.getActivity().runOnUiThread(new LogoutCompleteTask(this));
	}

	public void logoutFacebook()
	{
		Log.d(TAG, "logoutFacebook");
		everytown.getActivity().runOnUiThread(new FbLogoutTask(this));
	}

	public void logoutGoogle()
	{
		Log.d(TAG, "logoutGoogle");

		everytown.getActivity().runOnUiThread(new LogoutWithCheckTask(this));
	}

	/**
	 * Posts a FriendListRunnable carrying msg to the UI thread.
	 */
	public void showToast(final String msg)
	{
		everytown.getActivity().runOnUiThread(new FriendListRunnable(msg));
	}
	
	/**
	 * Runs device login on the UI thread; only connectType is passed on to DeviceLoginTask.
	 */
	public void loginWemeWithOrientation(String connectType, WmAuthData loginData, WmOAuth.WmOAuthDisplayOrientation orientation)
	{
		Log.d(TAG, "loginWeme");

		everytown.getActivity().runOnUiThread(new DeviceLoginTask(this,connectType));
	}

}
