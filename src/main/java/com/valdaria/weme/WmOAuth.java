/*
 * Starts OAuth logins with several external providers and hands each outcome to a
 * WmOAuthLoginCallback. Every provider method with an orientation argument has two paths. A null
 * orientation falls through to the overload that shows a provider-specific LoginDialog on the UI
 * thread. A non-null orientation packs the settings into a Bundle for LoginActivity, started by
 * startLoginActivity. That path parks a pool thread on a MutexLock until onActivityResult stores
 * the result and unlocks it. The shared statics loginLock and loginDialog tie the calls together,
 * and loginLock is only touched inside blocks synchronized on WmOAuth.class.
 */
package com.valdaria.weme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.auth.weme.WemeAuthService;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.oauth.FacebookLoginDialog;
import com.valdaria.weme.oauth.GooglePlusLoginDialog;
import com.valdaria.weme.oauth.GooglePlusLoginManager;
import com.valdaria.weme.oauth.LineLoginDialog;
import com.valdaria.weme.oauth.LoginActivity;
import com.valdaria.weme.oauth.LoginDialog;
import com.valdaria.weme.oauth.NaverLoginDialog;
import com.valdaria.weme.oauth.TwitterLoginDialog;
import com.valdaria.weme.oauth.WeiboLoginDialog;
import com.valdaria.weme.oauth.WemeLoginDialog;
import com.valdaria.weme.oauth.YahooJapanLoginDialog;
import com.valdaria.weme.util.AndroidManifestUtil;
import com.valdaria.weme.util.MutexLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * login with OAuth
 */
public final class WmOAuth {
    /**
     * Log tag for every WmLog call in this class.
     */
    private static final String TAG = "WmOAuth";
    /**
     * Error domain passed to every WmError.getResult call here, so errors from this class can be
     * told apart from other domains.
     */
    private static final String DOMAIN = "OAUTH";

    /**
     * Request code used when starting LoginActivity. The host activity must forward its
     * onActivityResult to WmOAuth.onActivityResult, which ignores any other request code.
     */
    public static final int REQUEST_CODE = 12844;

    /**
     * Key under which the WmError outcome is stored in the pending MutexLock's data.
     */
    private static final String RESULT_KEY = "Result";
    /**
     * Used twice: as the intent extra name that onActivityResult reads the auth map from, and as
     * the lock data key for the converted WmAuthData.
     */
    private static final String AUTH_DATA_KEY = "AuthData";

    /**
     * Lock of the single LoginActivity login currently waiting for a result, or null when none is
     * pending. It is read and replaced only while holding the WmOAuth.class monitor.
     */
    static MutexLock loginLock;
    /**
     * Dialog most recently created by a no-orientation overload, assigned on the UI thread. It is
     * not reset after a login finishes, so closeView acts on whichever dialog was created last.
     */
    static LoginDialog loginDialog = null;

    /**
     * Private constructor; the class is used only through its static members.
     */
    private WmOAuth() {

    }

    /**
     * Receives the outcome of every login method here. In the failure paths written in this class,
     * authData is passed as null.
     */
    public interface WmOAuthLoginCallback {
        /**
         * callback for login
         * @param result    result
         * @param authData  auth data
         */
        void onLogin(final WmError result, final WmAuthData authData);
    }

    /**
     * orientation for display
     */
    public enum WmOAuthDisplayOrientation {
        /**
         * portrait
         */
        WM_OAUTH_DISPLAY_ORIENTATION_PORTRAIT,

        /**
         * landscape
         */
        WM_OAUTH_DISPLAY_ORIENTATION_LANDSCAPE
    }

    /**
     * close login view
     */
    public static void closeView() {
        // Only affects the dialog path; a LoginActivity started by startLoginActivity is not
        // closed by this call.
        if(null != loginDialog) {
            loginDialog.closeView();
        }
    }

    /**
     * get activity orientation
     * @param orientation	wme oauth orientation
     * @return	activity orientation
     */
    public static int getActivityOrientation(WmOAuthDisplayOrientation orientation) {
        // Stays UNSPECIFIED when orientation is null, leaving the activity's orientation to the
        // system.
        int activityOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if(WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_PORTRAIT == orientation) {
            activityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if(WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_LANDSCAPE == orientation) {
            // Sensor landscape lets the device turn between both landscape directions instead of
            // locking to one.
            activityOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        WmLog.d(TAG, "getActivityOrientation: " + activityOrientation);
        return activityOrientation;
    }

    /**
     * login with facebook
     * @param activity      activity
     * @param orientation   orientation
     * @param clientId      client id
     * @param redirectUrl   redirect_uri
     * @param permissions   permissions
     * @param callback      callback
     */
    public static void loginFacebook(final Activity activity, final WmOAuthDisplayOrientation orientation, final String clientId, final String redirectUrl, final List<String> permissions, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginFacebook: " + orientation + " : " + clientId + " : " + redirectUrl +" : " + permissions);
        // The null check chooses the path: null shows an in-app dialog, non-null goes through
        // LoginActivity with the mapped screen orientation.
        if(null == orientation) {
            WmOAuth.loginFacebook(activity, clientId, redirectUrl, permissions, callback);
        } else {
            // LoginActivity must be declared in the host manifest. If it is not, nothing is
            // started and the callback gets WM_ERR_NOT_SUPPORTED with null auth data, posted to
            // the UI thread.
            if(!AndroidManifestUtil.checkActivity(activity, LoginActivity.class.getName())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogin(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED, LoginActivity.class.getName() + " is not defined in AndroidManifest.xml"), null);
                    }
                });
            } else {
                // Bundle keys are the contract with LoginActivity; this provider sends its client
                // id under "AppId", while most others use "ClientId".
                Bundle param = new Bundle();
                param.putInt("Orientation", getActivityOrientation(orientation));
                param.putString("AuthProvider", "facebook");
                param.putString("AppId", clientId);
                param.putString("RedirectUri", redirectUrl);
                // Copied into an ArrayList because putStringArrayList takes that type; permissions
                // must not be null, as the ArrayList copy constructor throws on null.
                param.putStringArrayList("Permissions", new ArrayList<String>(permissions));
                startLoginActivity(activity, param, callback);
            }
        }
    }

    /**
     * login with facebook
     * @param activity      activity
     * @param clientId      client id
     * @param redirectUri   redirect_uri
     * @param permissions   permissions
     * @param callback      callback
     */
    public static void loginFacebook(final Activity activity, final String clientId, final String redirectUri, final List<String> permissions, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginFacebook: " + clientId + " : " + redirectUri +" : " + permissions);
        // Returns at once; the dialog is built on the UI thread, and the result reaches the caller
        // only through the callback the dialog receives.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog = new FacebookLoginDialog(activity, clientId, redirectUri, permissions, callback);
                loginDialog.show();
            }
        });
    }

    /**
     * login with google
     * @param activity      activity
     * @param orientation   orientation
     * @param clientId      client id
     * @param clientSecret  client_secret
     * @param scopes        scopes
     * @param callback      callback
     */
    public static void loginGoogle(final Activity activity, final WmOAuthDisplayOrientation orientation, final String clientId, final String clientSecret, final List<String> scopes, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginGooglePlus: " + orientation + " : " + clientId);
        // Same split as loginFacebook: null orientation uses the dialog overload, otherwise
        // LoginActivity.
        if(null == orientation) {
            WmOAuth.loginGoogle(activity, clientId, clientSecret, scopes, callback);
        } else {
            if(!AndroidManifestUtil.checkActivity(activity, LoginActivity.class.getName())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogin(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED, LoginActivity.class.getName() + " is not defined in AndroidManifest.xml"), null);
                    }
                });
            } else {
                Bundle param = new Bundle();
                param.putInt("Orientation", getActivityOrientation(orientation));
                // This provider sends a client secret and scopes but no redirect URI in the
                // Bundle.
                param.putString("AuthProvider", "google");
                param.putString("ClientId", clientId);
                param.putString("ClientSecret", clientSecret);
                // scopes must be non-null for the ArrayList copy.
                param.putStringArrayList("Scopes", new ArrayList<String>(scopes));
                startLoginActivity(activity, param, callback);
            }
        }
    }

    /**
     * login with google plus
     * @param activity      activity
     * @param clientId      client id
     * @param clientSecret  client_secret
     * @param scopes        scopes
     * @param callback      callback
     */
    public static void loginGoogle(final Activity activity, final String clientId, final String clientSecret, final List<String> scopes, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginGooglePlus: " + clientId + " : " + scopes);
        // The dialog is created and shown on the UI thread, and loginDialog is replaced so
        // closeView targets it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog = new GooglePlusLoginDialog(activity, clientId, clientSecret, scopes, callback);
                loginDialog.show();
            }
        });
    }


    /**
     * login with google plus
     * @param code          authorization code
     * @param clientId      client id
     * @param clientSecret  client_secret
     * @param redirectUri   redirect uii
     * @param callback      callback
     */
    public static void loginGoogleAuthCode(final String code, final String clientId, final String clientSecret, final List<String> redirectUri, final WmOAuthLoginCallback callback) {
        // Exchanges an authorization code directly, without any dialog or activity.
        WmLog.d(TAG, "loginGooglePlus: " + clientId);
        // The exchange runs on a pool thread, and unlike the other methods here the callback is
        // invoked on that same pool thread, not posted to the UI thread.
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                // A new GooglePlusLoginManager is built for each call, so nothing is shared
                // between concurrent exchanges.
                GooglePlusLoginManager.LoginResult result = new GooglePlusLoginManager(clientId, clientSecret).requestAccessCodeWithCode(code);
                callback.onLogin(result.getResult(), result.getAuthData());
            }
        });
    }

    /**
     * login with line
     * @param activity      activity
     * @param orientation   orientation
     * @param channelId     channel id
     * @param channelSecret channel secret
     * @param redirectUri   redirect uri
     * @param callback      callback
     */
    public static void loginLine(final Activity activity, final WmOAuthDisplayOrientation orientation, final String channelId, final String channelSecret, final String redirectUri, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginLine: " + orientation + " : " + channelId);
        // Null orientation selects the dialog overload; any value selects LoginActivity.
        if(orientation == null) {
            WmOAuth.loginLine(activity, channelId, channelSecret, redirectUri, callback);
        } else {
            if(!AndroidManifestUtil.checkActivity(activity, LoginActivity.class.getName())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogin(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED, LoginActivity.class.getName() + " is not defined in AndroidManifest.xml"), null);
                    }
                });
            } else {
                Bundle param = new Bundle();
                param.putInt("Orientation", getActivityOrientation(orientation));
                param.putString("AuthProvider", "line");
                // The channel id and secret are sent under the generic ClientId and ClientSecret
                // keys that LoginActivity reads.
                param.putString("ClientId", channelId);
                param.putString("ClientSecret", channelSecret);
                param.putString("RedirectUri", redirectUri);
                startLoginActivity(activity, param, callback);
            }
        }
    }

    /**
     * login with line
     * @param activity      activity
     * @param channelId     channel id
     * @param channelSecret channel secret
     * @param redirectUri   redirect uri
     * @param callback      callback
     */
    public static void loginLine(final Activity activity, final String channelId, final String channelSecret, final String redirectUri, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginLine: " + channelId + " : " + redirectUri);
        // Dialog path: the dialog gets the channel id, secret and redirect URI and reports through
        // callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog = new LineLoginDialog(activity, channelId, channelSecret, redirectUri, callback);
                loginDialog.show();
            }
        });
    }

    /**
     * login with naver
     * @param activity      activity
     * @param orientation   orientation
     * @param clientId      client_id
     * @param clientSecret  client_secret
     * @param redirectUrl   redirect_uri
     * @param callback      callback
     */
    public static void loginNaver(final Activity activity, final WmOAuthDisplayOrientation orientation, final String clientId, final String clientSecret, final String redirectUrl, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginNaver: " + orientation + " : " + clientId + " : " + redirectUrl);
        // Null orientation selects the dialog overload; any value selects LoginActivity.
        if(null == orientation) {
            WmOAuth.loginNaver(activity, clientId, clientSecret, redirectUrl, callback);
        } else {
            if(!AndroidManifestUtil.checkActivity(activity, LoginActivity.class.getName())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogin(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED, LoginActivity.class.getName() + " is not defined in AndroidManifest.xml"), null);
                    }
                });
            } else {
                Bundle param = new Bundle();
                param.putInt("Orientation", getActivityOrientation(orientation));
                // Provider name read by LoginActivity to choose the flow; the id, secret and
                // redirect URI follow under the generic keys.
                param.putString("AuthProvider", "naver");
                param.putString("ClientId", clientId);
                param.putString("ClientSecret", clientSecret);
                param.putString("RedirectUri", redirectUrl);
                startLoginActivity(activity, param, callback);
            }
        }
    }

    /**
     * login with naver
     * @param activity      activity
     * @param clientId      client id
     * @param clientSecret  client_secret
     * @param redirectUrl   redirect_uri
     * @param callback      callback
     */
    public static void loginNaver(final Activity activity, final String clientId, final String clientSecret, final String redirectUrl, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginNaver: " + clientId + " : " + redirectUrl);
        // Dialog path on the UI thread; loginDialog is replaced by the new NaverLoginDialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog = new NaverLoginDialog(activity, clientId, clientSecret, redirectUrl, callback);
                loginDialog.show();
            }
        });
    }

    /**
     * login with twitter
     * @param activity      activity
     * @param orientation   orientation
     * @param consumerKey   consumer_key
     * @param consumerSecret consumer secret
     * @param callbackUrl   callback url
     * @param callback      callback
     */
    public static void loginTwitter(final Activity activity, final WmOAuthDisplayOrientation orientation, final String consumerKey, final String consumerSecret, final String callbackUrl, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginTwitter: " + orientation + " : " + consumerKey + " : " + callbackUrl);
        // Null orientation selects the dialog overload; any value selects LoginActivity.
        if(null == orientation) {
            WmOAuth.loginTwitter(activity, consumerKey, consumerSecret, callbackUrl, callback);
        } else {
            if(!AndroidManifestUtil.checkActivity(activity, LoginActivity.class.getName())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogin(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED, LoginActivity.class.getName() + " is not defined in AndroidManifest.xml"), null);
                    }
                });
            } else {
                Bundle param = new Bundle();
                param.putInt("Orientation", getActivityOrientation(orientation));
                param.putString("AuthProvider", "twitter");
                // This provider uses its own key names, ConsumerKey, ConsumerSecret and
                // CallbackUrl, rather than the ClientId and ClientSecret keys.
                param.putString("ConsumerKey", consumerKey);
                param.putString("ConsumerSecret", consumerSecret);
                param.putString("CallbackUrl", callbackUrl);
                startLoginActivity(activity, param, callback);
            }
        }
    }

    /**
     * login with twitter
     * @param activity      activity
     * @param consumerKey   consumer_key
     * @param consumerSecret consumer secret
     * @param callbackUrl   callback url
     * @param callback      callback
     */
    public static void loginTwitter(final Activity activity, final String consumerKey, final String consumerSecret, final String callbackUrl, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginTwitter: " + consumerKey + " : " + callbackUrl);
        // Dialog path on the UI thread; loginDialog is replaced by the new TwitterLoginDialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog = new TwitterLoginDialog(activity, consumerKey, consumerSecret, callbackUrl, callback);
                loginDialog.show();
            }
        });
    }

    /**
     * login with weibo
     * @param activity      activity
     * @param orientation   activity orientation
     * @param appKey        app_key
     * @param appSecret     appSecret
     * @param scopes        scopes
     * @param callback      callback
     */
    public static void loginWeibo(final Activity activity, final WmOAuthDisplayOrientation orientation, final String appKey, final String appSecret, final List<String> scopes, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginWeibo: "+ orientation + " : " + appKey);
        // Null orientation selects the dialog overload; any value selects LoginActivity.
        if(null == orientation) {
            WmOAuth.loginWeibo(activity, appKey, appSecret, scopes, callback);
        } else {
            if(!AndroidManifestUtil.checkActivity(activity, LoginActivity.class.getName())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogin(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED, LoginActivity.class.getName() + " is not defined in AndroidManifest.xml"), null);
                    }
                });
            } else {
                Bundle param = new Bundle();
                param.putInt("Orientation", getActivityOrientation(orientation));
                param.putString("AuthProvider", "weibo");
                // The app key and secret go under ClientId and ClientSecret; scopes must be
                // non-null for the ArrayList copy.
                param.putString("ClientId", appKey);
                param.putString("ClientSecret", appSecret);
                param.putStringArrayList("Scopes", new ArrayList<String>(scopes));
                startLoginActivity(activity, param, callback);
            }
        }
    }

    /**
     * login with weibo
     * @param activity      activity
     * @param appKey        app_key
     * @param appSecret     appSecret
     * @param scope         scope
     * @param callback      callback
     */
    public static void loginWeibo(final Activity activity, final String appKey, final String appSecret, final List<String> scope, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginWeibo: "+ appKey);
        // Dialog path on the UI thread; loginDialog is replaced by the new WeiboLoginDialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog = new WeiboLoginDialog(activity, appKey, appSecret, scope, callback);
                loginDialog.show();
            }
        });
    }

    /**
     * login with weme
     * @param activity      activity
     * @param orientation   activity orientation
     * @param clientId      client_id
     * @param clientSecret  client_secret
     * @param callback      callback
     */
    public static void loginWeme(final Activity activity, final WmOAuthDisplayOrientation orientation, final String clientId, final String clientSecret, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginWeme: " + orientation + " : "+ clientId);
        // Null orientation selects the dialog overload; any value selects LoginActivity.
        if(null == orientation) {
            WmOAuth.loginWeme(activity, clientId, clientSecret, callback);
        } else {
            if(!AndroidManifestUtil.checkActivity(activity, LoginActivity.class.getName())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogin(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED, LoginActivity.class.getName() + " is not defined in AndroidManifest.xml"), null);
                    }
                });
            } else {
                Bundle param = new Bundle();
                param.putInt("Orientation", getActivityOrientation(orientation));
                // Only the provider name, client id and secret are sent; unlike the dialog
                // overload, the auth server URL is not checked here.
                param.putString("AuthProvider", "weme");
                param.putString("ClientId", clientId);
                param.putString("ClientSecret", clientSecret);
                startLoginActivity(activity, param, callback);
            }
        }
    }

    /**
     * login with weme
     * @param activity      activity
     * @param clientId      client_id
     * @param clientSecret  client_secret
     * @param callback      callback
     */
    public static void loginWeme(final Activity activity, final String clientId, final String clientSecret, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginWeme: "+ clientId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server URL is read when the runnable runs on the UI thread, not when
                // loginWeme is called.
                String wemeAuthServerUrl = WemeAuthService.getWemeAuthServerUrl();
                // A null or empty URL reports WM_ERR_NOT_SUPPORTED through the callback on the UI
                // thread, and no dialog is created, so loginDialog keeps its previous value.
                if(TextUtils.isEmpty(wemeAuthServerUrl)) {
                    callback.onLogin(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED), null);
                } else {
                    loginDialog = new WemeLoginDialog(activity, wemeAuthServerUrl, clientId, clientSecret, callback);
                    loginDialog.show();
                }
            }
        });
    }

    /**
     * login with yahoo japan
     * @param activity      activity
     * @param orientation   orientation
     * @param clientId      client id
     * @param scopes        scopes
     * @param callback      callback
     */
    public static void loginYahooJp(final Activity activity, final WmOAuthDisplayOrientation orientation, final String clientId, final List<String> scopes, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginYahooJp: " + orientation + " : " + clientId + " : " + clientId);
        // Null orientation selects the dialog overload; any value selects LoginActivity.
        if(null == orientation) {
            WmOAuth.loginYahooJp(activity, clientId, scopes, callback);
        } else {
            if(!AndroidManifestUtil.checkActivity(activity, LoginActivity.class.getName())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogin(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED, LoginActivity.class.getName() + " is not defined in AndroidManifest.xml"), null);
                    }
                });
            } else {
                Bundle param = new Bundle();
                param.putInt("Orientation", getActivityOrientation(orientation));
                // Only the provider name, client id and scopes are sent; there is no secret for
                // this provider.
                param.putString("AuthProvider", "yahoojp");
                param.putString("ClientId", clientId);
                param.putStringArrayList("Scopes", new ArrayList<String>(scopes));
                startLoginActivity(activity, param, callback);
            }
        }
    }

    /**
     * login with yahoo japan
     * @param activity      activity
     * @param clientId      client id
     * @param scopes        scopes
     * @param callback      callback
     */
    public static void loginYahooJp(final Activity activity, final String clientId, final List<String> scopes, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "loginYahooJp: "+ clientId + " : " + scopes);
        // Dialog path on the UI thread; loginDialog is replaced by the new YahooJapanLoginDialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog = new YahooJapanLoginDialog(activity, clientId, scopes, callback);
                loginDialog.show();
            }
        });
    }

    /**
     * on activity result
     * @param requestCode   request code
     * @param resultCode    result code
     * @param data          intent data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        WmLog.d(TAG, "onActivityResult: " + requestCode + " : " + resultCode + " : " + data);
        // Shares the WmOAuth.class monitor with startLoginActivity, so delivering a result cannot
        // interleave with a new login swapping loginLock or with the cleanup after a result is
        // read.
        synchronized (WmOAuth.class) {
            // Results for any other request code are ignored, so the host can forward every
            // activity result here.
            if (REQUEST_CODE == requestCode) {
                // Null means no login is waiting, for example when the pending login already read
                // its result and cleared loginLock; the result is then only logged.
                if(loginLock == null) {
                    WmLog.d(TAG, "loginLock is null");
                } else {
                    // The raw resultCode is turned into a WmError, and the outcome is stored even
                    // on failure, so the waiting thread always finds a result under RESULT_KEY
                    // after this branch.
                    WmError result = WmError.getResult(DOMAIN, resultCode);
                    loginLock.setData(RESULT_KEY, result);

                    if(result.isSuccess()) {
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> authDataMap = (HashMap<String, Object>) data.getSerializableExtra(AUTH_DATA_KEY);
                        WmAuthData authData = WmAuthData.createAuthData(authDataMap);
                        loginLock.setData(AUTH_DATA_KEY, authData);
                    }
                    // Unlocking after both setData calls means the waiting pool thread reads a
                    // complete result.
                    loginLock.unlock();
                }
            }
        }
    }

    /**
     * Runs the activity login. It first hops to the UI thread, then to a pool thread, because
     * lock() blocks and must not run on the UI thread. The pool thread registers a fresh lock,
     * starts LoginActivity, waits, reads the result and posts the callback back to the UI thread.
     */
    private static void startLoginActivity(final Activity activity, final Bundle param, final WmOAuthLoginCallback callback) {
        WmLog.d(TAG, "startLoginActivity: " + param.keySet());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThreadPoolManager.run(new Runnable() {
                    @Override
                    public void run() {
                        // Each login gets its own lock; the local reference lets this thread read
                        // its own result even after loginLock points elsewhere.
                        final MutexLock lock = MutexLock.createLock();
                        synchronized (WmOAuth.class) {
                            // Only one activity login is tracked at a time. If login A is still
                            // waiting when login B starts, A is unlocked with WM_ERR_UNKNOWN, so
                            // A's callback fires rather than waiting indefinitely.
                            if(null != loginLock && loginLock.isLock()) {
                                WmLog.w(TAG, "release previous lock");
                                loginLock.setData(RESULT_KEY, WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_UNKNOWN));
                                loginLock.unlock();
                            }
                            // Registered before the activity starts, so a result cannot arrive
                            // while loginLock still points to no lock or to an older lock.
                            loginLock = lock;
                        }

                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtras(param);
                        // The outcome comes back through the host's onActivityResult with
                        // REQUEST_CODE, which must call WmOAuth.onActivityResult.
                        activity.startActivityForResult(intent, REQUEST_CODE);

                        // The code relies on lock() returning only after unlock(), either from
                        // onActivityResult or from a newer login releasing this one.
                        lock.lock();
                        // RESULT_KEY is set on every unlock path in this class; AUTH_DATA_KEY is
                        // only stored on a successful activity result.
                        final WmError result = (WmError) lock.getData(RESULT_KEY);
                        final WmAuthData authData = (WmAuthData) lock.getData(AUTH_DATA_KEY);

                        synchronized (WmOAuth.class) {
                            // Cleared once the result is read, unless a later login has already
                            // replaced it, so a later result with REQUEST_CODE finds no lock and
                            // is only logged.
                            if(loginLock == lock) {
                                loginLock = null;
                            }
                        }

                        WmLog.d(TAG, "loginWeme> receive result: " + result);
                        // The callback is posted to the UI thread, matching the dialog and error
                        // paths of the orientation overloads.
                        UiThreadManager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLogin(result, authData);
                            }
                        });
                    }
                });
            }
        });
    }
}
