/*
 * Holds two permission name strings as public constants: one scoped to this package, and the
 * Android camera permission.
 */
package kr.co.dalraria.global.everytown;

public final class PermissionNames
{
  public static final String c2dMessagePermission = "kr.co.dalraria.global.everytown.permission.C2D_MESSAGE";
  public static final String cameraPermission = "android.permission.CAMERA";
}
