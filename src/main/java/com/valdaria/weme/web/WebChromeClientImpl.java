/*
 * Routes the chrome callbacks of a WebView to the WebViewContainer passed in at construction. Page
 * events such as JavaScript dialogs, progress, titles, icons, custom views, window requests and
 * file choosing are therefore decided by the container's protected hooks. Return values from the
 * container are handed back to the WebView unchanged. The container builds this object in its own
 * constructor and registers it on its WebView, so the two live and die together.
 */
package com.valdaria.weme.web;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient implements MediaPlayer.OnCompletionListener {
    /**
     * Each override except onCompletion calls the method of the same name on this container; it is
     * set once and never replaced.
     */
    final WebViewContainer container;

    WebChromeClientImpl(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onCloseWindow(WebView window) {
        this.container.onCloseWindow(window);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d("WebViewContainer", "onCompletion");
        // Frees the player passed in as soon as its playback completes, so that player must not be
        // used again afterwards.
        mediaPlayer.release();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The container's default of false lets the WebView apply its own handling of the console
        // message.
        return this.container.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The container turns on multiple windows, so the WebView asks here when a page opens one;
        // the container's default of false tells the WebView that no window was created.
        return this.container.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        this.container.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        this.container.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        this.container.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        this.container.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The container's default of false lets the WebView show its own alert; a subclass that
        // returns true must confirm or cancel result itself.
        return this.container.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return this.container.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return this.container.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return this.container.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        return this.container.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        this.container.onProgressChanged(view, progress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        this.container.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        this.container.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.container.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        this.container.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        this.container.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        this.container.onShowCustomView(view, callback);
    }

    // File chooser callbacks invoked by the platform WebView (hidden API, one per platform version)
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        // Every variant ends in the same container call, so the chosen file always comes back
        // through the container's onActivityResult.
        this.container.openFileChooser(uploadFile);
    }

	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        // acceptType is ignored; the container always asks for any file type.
        this.container.openFileChooser(uploadFile);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // acceptType and capture are both dropped, so this variant behaves exactly like the
        // single-argument one.
        this.container.openFileChooser(uploadFile);
    }
}
