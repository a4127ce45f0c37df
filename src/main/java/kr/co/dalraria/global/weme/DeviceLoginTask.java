/*
 * Starts WeMe device login on the UI thread, with DeviceLoginCallback3 receiving the result, but
 * only when connectType equals "device", ignoring case.
 */
package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmDeviceAuth;

final class DeviceLoginTask
 implements Runnable
{
  final private String connectType;

  DeviceLoginTask(WemeManager paramWemeManager, String paramString)
  {
     manager = paramWemeManager;
     connectType = paramString;
  }

  @Override
  public void run()
  {
      if ("device".equalsIgnoreCase(connectType))
    {
        WmDeviceAuth.loginDevice(new DeviceLoginCallback3(this));
    }
    }
  final WemeManager manager;
}
