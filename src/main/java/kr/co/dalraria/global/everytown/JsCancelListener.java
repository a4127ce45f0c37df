/*
 * Dialog button listener that calls cancel on the JsResult it was given, so the WebView's
 * JavaScript prompt resolves as cancelled when the button is pressed.
 */
package kr.co.dalraria.global.everytown;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener
  implements DialogInterface.OnClickListener
{
  private final JsResult result;
  final GameChromeClient owner;
  
  JsCancelListener(GameChromeClient client, JsResult result)
  {
    this.owner = client;
    this.result = result;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.result.cancel();
  }
}
