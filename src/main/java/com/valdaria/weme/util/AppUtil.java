/*
 * Checks whether other apps are installed, reads their version, launches them through ACTION_VIEW
 * intents, and reports on or ends the current process. A string without "://" gets it appended so
 * it parses as a bare scheme URI, and an activity that resolves that intent stands for the app.
 * The version getters go through getPackageInfo, which takes the package of the first resolved
 * activity; isInstalled first tries the string as a package name, and launchApp starts the intent
 * only after isInstalled agrees. Failures are logged and become false, 0, an empty string or null
 * instead of exceptions.
 */
package com.valdaria.weme.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.valdaria.weme.WmLog;

import java.util.List;

public final class AppUtil {

    private static final String TAG              = "AppUtil";

    private static final String SCHEME_DELIMETER = "://";

    private AppUtil() {
    }

    /**
     * Returns 0 when the context or URL is empty, nothing resolves, or a lookup fails, so a
     * failure looks the same as a real version code of 0.
     */
    public static int getAppVersionCode(Context context, String cUrl) {
        WmLog.d(TAG, "getAppVersionCode: " + cUrl);
        int nVersion = 0;
        try {
            PackageInfo curPacakage = getPackageInfo(context, cUrl);
            if (curPacakage != null) {
                nVersion = curPacakage.versionCode;
                WmLog.d(TAG, "getAppVersionCode> " + nVersion);
            }
        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
        }
        return nVersion;
    }

    /**
     * Returns an empty string in the same failure cases, and also when the resolved package has no
     * versionName.
     */
    public static String getAppVersionName(Context context, String cUrl) {
        WmLog.d(TAG, "getAppVersionName: " + cUrl);
        String cVersionName = "";
        try {
            PackageInfo curPacakage = getPackageInfo(context, cUrl);
            if (curPacakage != null) {
                if (curPacakage.versionName != null) {
                    cVersionName = curPacakage.versionName;
                }
                WmLog.d(TAG, "getAppVersionName> " + cVersionName);
            }
        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
        }
        return cVersionName;
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept the default category; when several apps
     * handle the scheme, the package comes from whichever match PackageManager lists first.
     */
    private static PackageInfo getPackageInfo(Context context, String cUrl) {
        WmLog.d(TAG, "getPackageInfo: " + cUrl);
        PackageInfo curPacakage = null;
        if (context == null) {
            return curPacakage;
        }
        try {
            if (TextUtils.isEmpty(cUrl)) {
                return curPacakage;
            }
            if (!cUrl.contains(SCHEME_DELIMETER)) {
                cUrl += SCHEME_DELIMETER;
            }
            Uri curUrl = Uri.parse(cUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, curUrl);
            List<ResolveInfo> curResolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (curResolveInfoList == null) {
                return null;
            }
            boolean bInstalled = (curResolveInfoList.size() > 0);
            if (bInstalled) {
                curPacakage = context.getPackageManager().getPackageInfo(curResolveInfoList.get(0).activityInfo.packageName, 0);
            }
        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
        }
        return curPacakage;
    }

    /**
     * Asks for the single top running task and compares its top activity's package with this
     * app's, ignoring case; an empty task list makes get(0) throw, which is logged and reported as
     * false.
     */
    public static boolean isAppForeground(Context context) {
        boolean bForeground = false;
        try {
            ActivityManager curActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningTaskInfo> taskInfoList = curActivityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfoList.get(0).topActivity;
            String cPackageName = componentInfo.getPackageName();
            WmLog.d(TAG, "isAppForeground: " + cPackageName);
            if (context.getPackageName().equalsIgnoreCase(cPackageName)) {
                bForeground = true;
            }
        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
        }
        return bForeground;
    }

    /**
     * Tries the string as a package name first and swallows that lookup's exception so the URI
     * route still runs. That route resolves with no flags, unlike getPackageInfo, so activities
     * without the default category also count.
     */
    public static boolean isInstalled(Context context, String cUrl) {
        WmLog.d(TAG, "isInstalled: " + cUrl);
        boolean bInstalled = false;
        if (context == null) {
            return bInstalled;
        }
        try {
            if (TextUtils.isEmpty(cUrl)) {
                return bInstalled;
            }
            try {
                PackageInfo curPackageInfo = context.getPackageManager().getPackageInfo(cUrl, 0);
                String cPackageInfo = curPackageInfo.toString();
                WmLog.d(TAG, "getPackagInfo() returns " + cPackageInfo);
                if (!cPackageInfo.equals(cUrl)) {
                    WmLog.d(TAG, "isInstalled: " + cUrl + " returns true");
                    return true;
                }
            } catch (Exception e) {
                /* Ignore exception */
            }
            if (!cUrl.contains(SCHEME_DELIMETER)) {
                cUrl += SCHEME_DELIMETER;
            }
            Uri curUrl = Uri.parse(cUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, curUrl);
            List<ResolveInfo> curResolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (curResolveInfoList == null) {
                WmLog.d(TAG, "isInstalled: " + cUrl + " returns false");
                return false;
            }
            bInstalled = (curResolveInfoList.size() > 0);
            WmLog.d(TAG, "isInstalled: " + cUrl + " returns " + bInstalled);
        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
        }
        return bInstalled;
    }

    /**
     * Kills this process by its own pid, so code after this call should not be expected to run.
     */
    public static void killAppProcess() {
        WmLog.d(TAG, "killAppProcess()");
        Process.killProcess(Process.myPid());
    }

    /**
     * Starts the view intent only after isInstalled returns true; if startActivity still finds no
     * handler, the exception is caught and false is returned.
     */
    public static boolean launchApp(Context context, String cUrl) {
        WmLog.d(TAG, "launchApp: " + cUrl);
        boolean bLaunched = false;
        try {
            if (isInstalled(context, cUrl)) {
                if (!cUrl.contains(SCHEME_DELIMETER)) {
                    cUrl += SCHEME_DELIMETER;
                }
                Uri curUrl = Uri.parse(cUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, curUrl);
                // NEW_TASK lets a non-Activity context start the activity, and SINGLE_TOP reuses
                // the target if it is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                bLaunched = true;
            }
        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
        }
        return bLaunched;
    }

    /**
     * Skips any installed check and reports only whether startActivity threw, so a URI no app
     * handles returns false.
     */
    public static boolean launchViewer(Context context, String cUrl) {
        WmLog.d(TAG, "launchViewer: " + cUrl);
        try {
            Intent curIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cUrl));
            curIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(curIntent);
            return true;
        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
            return false;
        }
    }
}
