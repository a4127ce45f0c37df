/*
 * Ties a WebView's page loads to the owner dialog's progress spinner and sends some links
 * elsewhere. onPageStarted sets loading and shows the spinner. onPageFinished or onReceivedError
 * clears loading and dismisses the spinner if it is still showing. Each page start also launches a
 * new PageLoadWatcher thread that is handed this client.
 */
package kr.co.dalraria.global.everytown;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.net.URISyntaxException;

class PageLoadWebViewClient extends WebViewClient
{
  final GameWebViewDialog owner;
  boolean loading;

  PageLoadWebViewClient(GameWebViewDialog dialog)
  {
    this.owner = dialog;
  }

  public void onPageFinished(WebView view, String url)
  {
    this.owner.logMessage("onPageFinished:" + url);
    super.onPageFinished(view, url);

    this.loading = false;

    if (this.owner.progressDialog.isShowing()) {
      this.owner.progressDialog.dismiss();
    }
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    this.owner.logMessage("onPageStarted:" + url);
    super.onPageStarted(view, url, favicon);

    this.loading = true;
    this.owner.progressDialog.show();

    // Every call starts its own thread, so repeated page starts each add one more watcher.
    new Thread(new PageLoadWatcher(this)).start();
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.owner.logMessage("onReceivedError");
    super.onReceivedError(view, errorCode, description, failingUrl);

    this.loading = false;

    if (this.owner.progressDialog.isShowing())
      this.owner.progressDialog.dismiss();
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    this.owner.logMessage("shouldOverrideUrlLoading:" + url);
    try
    {
      // A malformed url only prints a stack trace here; handling goes on to the checks below.
      new URI(url);
    }
    catch (URISyntaxException e)
    {
      e.printStackTrace();
    }

    // A null url closes the owner dialog and reports the load as handled.
    if (url == null) {
      this.owner.dismiss();
      return true;
    }

    if (url.startsWith("market://")) {
      Intent intent = new Intent("android.intent.action.VIEW", 
        Uri.parse(url));
      this.owner.getContext().startActivity(intent);
      return true;
    }

    return super.shouldOverrideUrlLoading(view, url);
  }
}
