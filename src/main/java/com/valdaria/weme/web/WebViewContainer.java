/*
 * Owns one WebView and configures it for JavaScript, a wide viewport, multiple windows and
 * plugins. It installs a WebViewClientImpl and a WebChromeClientImpl that call back into the
 * protected hooks of this class, most of which do nothing until a subclass overrides them.
 * Navigation requests reach shouldOverrideUrlLoading, which tries in turn a reload in this WebView
 * for http URLs, the web-app protocol handler, mail, phone, map and market schemes, intent: URLs
 * and finally an outside viewer. File uploads span two calls: openFileChooser stores the page's
 * callback and starts a chooser, and onActivityResult, which the host activity must forward,
 * answers it.
 */
package com.valdaria.weme.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.util.AppUtil;

/**
 * This class have webview
 */
public class WebViewContainer {
    protected static final String BLANK_PAGE = "about:blank";

    private static final String TAG = "WebViewContainer";
	/**
	 * Request code that ties the chooser started by openFileChooser to its result in
	 * onActivityResult; results carrying any other code are ignored there.
	 */
	private static final int FILECHOOSER_REQ_CODE = 128951;

    protected final Activity			activity;
    protected final WebView				webView;
    protected final WebSettings			webSettings;
    protected final WebViewClient		webViewClient;
    protected final WebChromeClientImpl webChromeClient;
	protected final WebAppHandlerManager webAppHandlerManager;

	/**
	 * Callback of the page waiting for an uploaded file. It is set by openFileChooser, cleared
	 * after one result is delivered, and null when nothing is pending; a second openFileChooser
	 * before a result replaces it.
	 */
	protected ValueCallback<Uri> uploadMessage = null;

	public WebViewContainer(Activity activity) {
	    // Creates its own WebView on the activity; the caller still has to place getWebView() into
	    // a layout for it to appear.
	    this(activity, new WebView(activity));
	}

	public WebViewContainer(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		this.webSettings = webView.getSettings();

		// setInitialScale takes a percentage, and 1 asks for the smallest scale, so together with
		// the wide viewport set below, pages open zoomed out.
		this.webView.setInitialScale(1);
	    this.webView.requestFocus(View.FOCUS_DOWN);
	    this.webView.setVerticalScrollbarOverlay(true);

		WebSettings webSettings = this.webView.getSettings();
		// Required for onCreateWindow to be called when a page opens a new window.
		webSettings.setSupportMultipleWindows( true );

		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);

        this.webView.requestFocusFromTouch();

        this.webSettings.setPluginState(WebSettings.PluginState.ON);

        // Both clients keep a reference to this container and send their callbacks into the
        // protected hooks below.
        this.webViewClient = new WebViewClientImpl(this);
        this.webChromeClient = new WebChromeClientImpl(this);

        this.webAppHandlerManager = new WebAppHandlerManager();

        this.webView.setWebViewClient(this.webViewClient);
	    this.webView.setWebChromeClient(this.webChromeClient);

        Log.d(TAG, "START");
        // Creates the cookie sync singleton on the activity before any cookie work;
        // removeAllCookies repeats the same call.
        CookieSyncManager.createInstance(activity);
	}

    private boolean handleCustomScheme(String url) {
	    if ( url.startsWith("mailto:") ||  url.startsWith("tel:")  || url.startsWith("geo:0,0?q=") ) {
	        AppUtil.launchViewer( activity, url );
	        return true;
	    } else if( url.startsWith("market") ) {
	        AppUtil.launchViewer( activity, url );
	        return true;
	    }
	    return false;
	}

	private boolean handleIntentScheme(String url) {
        if (url.startsWith("intent:")) {
            final int PREFIX_LEN = "intent:".length();
            final int END_MARKER_LEN = "#Intent;".length();

            int startIdx = PREFIX_LEN;
            int endIdx = url.indexOf("#Intent;");
            // Without the #Intent; marker the method returns false, and the URL falls through to
            // the generic viewer in shouldOverrideUrlLoading.
            if( endIdx >= 0) {
                String intentUri = url.substring(startIdx, endIdx);

                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri)));
                } catch (ActivityNotFoundException e) {
                    String packageName;
                    // Skips past #Intent; to the key=value pairs that follow it; without ;end;
                    // they run to the end of the URL.
                    startIdx = endIdx + END_MARKER_LEN;
                    endIdx = url.indexOf(";end;");
                    if (endIdx < 0) {
                        packageName = url.substring(startIdx);
                    } else {
                    	packageName = url.substring(startIdx, endIdx);
                    }
                    // The leading semicolon lets ;package= match even when package= is the first
                    // pair; if no package pair exists, the whole pair text stays as packageName.
                    String extras = ";" + packageName;
                    int pkgIdx = extras.indexOf(";package=");
                    if (pkgIdx >= 0) {
                        packageName = extras.substring(pkgIdx + ";package=".length());
                        int semiIdx = packageName.indexOf(';');
                        if (semiIdx >= 0) {
                            packageName = packageName.substring(0, semiIdx);
                        }
                    }
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e2) {
                        Log.d(TAG, "No activity for market link: " + e2.getMessage());
                    }
                }
                // True even when both launches fail, so this URL is never loaded in the WebView.
                return true;
            }
        }
        return false;
    }

    private boolean handleUrl(WebView view, String url) {
        // The prefix test ignores case, and any URL starting with http, https included, is
        // reloaded here through loadUrl while the caller's true return cancels the original
        // navigation.
        if (url.toLowerCase().startsWith("http")
            || url.toLowerCase().startsWith("https") ) {
            view.loadUrl(url);
            return true;
        }

        return false;
    }

	/**
	 * 웹앱 프로토콜을 처리한다.
	 *
	 * @param activity {@link Activity}
	 * @param view 컨텐츠를 표현하는 {@link WebView}
	 * @param url 요청된 URL
	 * @return 처리되었으면 true 리턴, 아니면 false 리턴
	 */
	private boolean handleWebAppProtocol(final Activity activity, final WebView view, String url) {
	    WmLog.d(TAG, "handleWebAppProtocol: " + url);
        // The manager receives the container's own WebView, while the callback loads any returned
        // JavaScript into the view given to this method. The WmError result is only logged, and
        // whether the URL counts as handled is the manager's return value.
        return this.webAppHandlerManager.handle(activity, this.webView, url, new WebAppHandlerManager.WebAppHandlerCallback() {
			@Override
			public void onHandle(WmError result, String javascript) {
			    WmLog.d(TAG, "[onHandle] result: " + result);
			    WmLog.d(TAG, "[onHandle] javascript: " + javascript);
		        if (javascript != null) {
		            view.loadUrl(javascript);
		        }
            }
		});
	}


	public WebView getWebView() {
		return webView;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	WmLog.d(TAG, "onActivityResult: " + requestCode +" : " + resultCode);

		if ( requestCode == FILECHOOSER_REQ_CODE && uploadMessage != null ) {
            // A cancelled chooser or a missing intent delivers null, so the page's callback is
            // still answered.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            // Cleared so that one callback never receives two results.
            uploadMessage = null;
		}
	}

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(view == null || url == null) {
            // A null view or URL is reported as handled, so the WebView loads nothing.
            return true;
        }

        // Local pages are loaded by the WebView under its own navigation rules.
        if (url.toLowerCase().startsWith("file")) {
            // Any URL beginning with file, in any case, is left for the WebView to load itself.
            return false;
        }

        // Handle custom protocol urls.
        if (handleUrl(view, url)) {
            // loaded in this WebView
        } else if (handleWebAppProtocol(this.activity, view, url)) {
            // load url with webapp protocol
        } else if (handleCustomScheme(url)) {
            // no process
        } else if (handleIntentScheme(url)) {
            // no process
        } else {
            try {
                // Fallback for every other scheme; any exception from launching the viewer is
                // logged and swallowed.
                AppUtil.launchViewer( activity, url );
            } catch (Exception e) {
                Log.d( TAG , "Webview Error:" + e.getMessage() );
            }
        }

        // Always true past the file check, so the WebView never continues the original request
        // itself, even when handleUrl reloads it or no handler accepted it.
        return true;
    }

    /**
     * @see WebViewClient#doUpdateVisitedHistory
     */
    protected void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    /**
     * @see WebChromeClient#getDefaultVideoPoster
     */
    protected final Bitmap getDefaultVideoPoster() {
        Log.d(TAG, "getDefaultVideoPoster");
        // Unlike the hooks, this call goes from the container to the chrome client, which does not
        // override it, so the platform default is returned.
        return this.webChromeClient.getDefaultVideoPoster();
    }

    /**
     * @see WebChromeClient#getVideoLoadingProgressView
     */
    protected View getVideoLoadingProgressView() {
        return this.webChromeClient.getVideoLoadingProgressView();
    }

    /**
     * @see WebChromeClient#getVisitedHistory
     */
    protected final void getVisitedHistory(ValueCallback<String[]> callback) {
        this.webChromeClient.getVisitedHistory(callback);
    }

    /**
     * @see WebViewClient#onFormResubmission
     */
    protected void onFormResubmission(WebView view, Message dontResend, Message resend) {
    }

    /**
     * @see WebViewClient#onLoadResource
     */
    protected void onLoadResource(WebView view, String url) {
    }

    /**
     * @see WebViewClient#onPageFinished
     */
    protected void onPageFinished(WebView view, String url) {
    }

    /**
     * @see WebViewClient#onPageStarted
     */
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * @see WebViewClient#onReceivedError
     */
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * @see WebViewClient#onReceivedHttpAuthRequest
     */
    protected void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    /**
     * @see WebViewClient#onReceivedLoginRequest
     */
    protected void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    }

    /**
     * @see WebViewClient#onReceivedSslError
     */
    protected void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    /**
     * @see WebViewClient#onScaleChanged
     */
    protected void onScaleChanged(WebView view, float oldScale, float newScale) {
    }

    /**
     * @see WebViewClient#onTooManyRedirects
     */
    protected void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
    }

    /**
     * @see WebViewClient#onUnhandledKeyEvent
     */
    protected void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    }

    /**
     * @see WebViewClient#shouldOverrideKeyEvent
     */
    protected boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    protected void onCloseWindow(WebView window) {
    }

    protected boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The default of false lets the WebView handle the message in its usual way.
        return false;
    }

    protected boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The default of false means no window is created for the page's request.
        return false;
    }

    protected void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
    }

    protected void onGeolocationPermissionsHidePrompt() {
    }

    protected void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    protected void onHideCustomView() {
    }

    /**
     * The default of false lets the WebView show its standard dialog, and the same holds for
     * onJsBeforeUnload, onJsConfirm and onJsPrompt below; an override returning true must confirm
     * or cancel result itself.
     */
    protected boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    protected boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    protected boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    protected boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    protected boolean onJsTimeout() {
        return false;
    }

    protected void onProgressChanged(WebView view, int newProgress) {
    }

    protected void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
    }

    protected void onReceivedIcon(WebView view, Bitmap icon) {
    }

    protected void onReceivedTitle(WebView view, String title) {
    }

    protected void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    protected void onRequestFocus(WebView view) {
    }

    protected void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

	protected void openFileChooser(ValueCallback<Uri> uploadFile) {
        WmLog.d(TAG, "openFileChooser");
		// Replaces any callback still pending, so only the latest request is answered.
		uploadMessage = uploadFile;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		// The chooser accepts any openable content, and its result returns to the activity under
		// FILECHOOSER_REQ_CODE; the activity must forward it to onActivityResult, or the callback
		// is never answered.
		this.activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_REQ_CODE);
	}

    protected final void removeAllCookies() {
        // Makes sure the sync manager exists before CookieManager is used, even if the
        // constructor's call has not taken effect for this activity.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes the cookies of every site in the WebView's store, not only those of the current
        // page.
        cookieManager.removeAllCookie();
    }
}
