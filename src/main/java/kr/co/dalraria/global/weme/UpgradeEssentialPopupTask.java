/*
 * Queued onto the GL thread by WemeStartCallback when the client status requires an upgrade, and
 * asks the native side to open the mandatory update popup.
 */
package kr.co.dalraria.global.weme;

import android.util.Log;

import kr.co.dalraria.global.feverNative;

final class UpgradeEssentialPopupTask
 implements Runnable
{

  UpgradeEssentialPopupTask(WemeStartCallback paramWemeStartCallback)
  {
   callback = paramWemeStartCallback;
  }

  @Override
  public void run()
  {
   Log.d("WemeManager", "WM_GATE_SERVICE_UPGRADE_ESSENTIAL22222");
   feverNative.openUpdateEssentialPopup();
  }
  final WemeStartCallback callback;
}
