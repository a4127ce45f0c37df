/*
 * Checks at runtime that activities, receivers, services and permissions named by the caller exist
 * for this app, by asking PackageManager about each one. The list methods stop at the first entry
 * that fails, log its name and return false; an empty list passes and returns true. Each
 * single-name method wraps its argument in a one-element list and delegates to the matching list
 * method. checkBroadcastReceiverIntent instead asks which receivers resolve a given Intent.
 */
package com.valdaria.weme.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;

import com.valdaria.weme.WmLog;

import java.util.ArrayList;
import java.util.List;

/**
 * AndroidManifest.xml 관련 유틸리티
 *
 */
public class AndroidManifestUtil {

    private static final String TAG = "AndroidManifestUtil";

    /**
     * ComponentName(context, name) binds the class name to this app's package, so only its own
     * activities are found; getActivityInfo is called only for its NameNotFoundException, and the
     * returned info is discarded.
     */
    public static boolean checkActivities(Context context, List<String> activityList) {
        WmLog.d(TAG, "Check activities: " + activityList);
        PackageManager packageManager = context.getPackageManager();
        for (String activity : activityList) {
            WmLog.d(TAG, "Check activity : " + activity);
            try {
                ComponentName componentName = new ComponentName(context, activity);
                packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            } catch (NameNotFoundException e) {
                WmLog.e(TAG, "Not found Activity : " + activity);
                return false;
            }
        }
        return true;
    }

    public static boolean checkActivity(Context context, String activity) {
        WmLog.d(TAG, "checkActivity: " + activity);
        List<String> activityList = new ArrayList<String>();
        activityList.add(activity);
        return checkActivities(context, activityList);
    }

    public static boolean checkBroadcastReceiver(Context context, String receiver) {
        WmLog.d(TAG, "checkBroadcastReceiver: " + receiver);
        List<String> receiverList = new ArrayList<String>();
        receiverList.add(receiver);
        return checkBroadcastReceivers(context, receiverList);
    }

    /**
     * Matches by intent rather than by class name: a null or empty result list returns false, and
     * one or more resolved receivers return true.
     */
    public static boolean checkBroadcastReceiverIntent(Context context, Intent intent) {
        WmLog.d(TAG, "Check receivers: " + intent);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(intent, 32);
        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Same stop-at-first-miss loop as checkActivities, looked up with getReceiverInfo.
     */
    public static boolean checkBroadcastReceivers(Context context, List<String> receiverList) {
        WmLog.d(TAG, "Check receivers: " + receiverList);
        PackageManager packageManager = context.getPackageManager();
        for (String receiver : receiverList) {
            WmLog.d(TAG, "Check Receiver : " + receiver);
            try {
                ComponentName componentName = new ComponentName(context, receiver);
                packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            } catch (NameNotFoundException e) {
                WmLog.e(TAG, "Not found Receiver : " + receiver);
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        WmLog.d(TAG, "checkPermission: " + permission);
        List<String> permissionList = new ArrayList<String>();
        permissionList.add(permission);
        return checkPermissions(context, permissionList);
    }

    /**
     * Each permission must pass two checks: getPermissionInfo throws NameNotFoundException when
     * the system does not know the permission, and checkPermission must then report it granted to
     * this package. A known but denied permission fails the second check; the protection level is
     * only logged.
     */
    public static boolean checkPermissions(Context context, List<String> permissionList) {
        WmLog.d(TAG, "Check permissions: " + permissionList);
        PackageManager packageManager = context.getPackageManager();
        for (String permission : permissionList) {
            try {
                WmLog.d(TAG, "Check permission: " + permission);
                PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                WmLog.d(TAG, "Check permission : " + permission + " protection level : " + permissionInfo.protectionLevel);
                if (packageManager.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    WmLog.e(TAG, "Not granted permission : " + permission);
                    return false;
                }
            } catch (NameNotFoundException e) {
                WmLog.e(TAG, "Not found permission : " + permission);
                return false;
            }
        }
        return true;
    }

    public static boolean checkService(Context context, String service) {
        WmLog.d(TAG, "checkService: " + service);
        List<String> serviceList = new ArrayList<String>();
        serviceList.add(service);
        return checkServices(context, serviceList);
    }

    /**
     * Same stop-at-first-miss loop as checkActivities, looked up with getServiceInfo.
     */
    public static boolean checkServices(Context context, List<String> serviceList) {
        WmLog.d(TAG, "Check services: " + serviceList);
        PackageManager packageManager = context.getPackageManager();
        for (String service : serviceList) {
            WmLog.d(TAG, "Check Service : " + service);
            try {
                ComponentName componentName = new ComponentName(context, service);
                packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            } catch (NameNotFoundException e) {
                WmLog.e(TAG, "Not found service : " + service);
                return false;
            }
        }
        return true;
    }

}
