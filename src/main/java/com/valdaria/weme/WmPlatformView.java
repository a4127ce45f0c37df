package com.valdaria.weme;

import android.app.Activity;

import com.valdaria.weme.platformview.AgreementWebViewDialog;
import com.valdaria.weme.platformview.CouponWebViewDialog;
import com.valdaria.weme.platformview.PlatformWebViewDialog;
import com.valdaria.weme.platformview.QuestWebViewDialog;
import com.valdaria.weme.util.PreferenceUtil;

import java.util.Map;

/**
 * <h3>플랫폼 뷰</h3>
 * <pre>
 * 약관 동의, 플랫폼, 약관, 설문, 쿠폰, 웹 뷰 화면을 보여주고 닫는다.
 * </pre>
 */
public class WmPlatformView {
    /**
     * DOMAIN is not read anywhere in this class.
     */
    private static final String DOMAIN = "WmPlatformView";
    private static final String PREF_NAME = "WmPlatform";
    private static final String TAG = "WmPlatformView";

    public interface WmAgreementCallback {
        void onResponse(boolean agreement, WmError error);
    }

    public interface WmWebViewCallback {
        void onResponse(WmError error);
    }

    private WmPlatformView() {
    }

    /**
     * Each show method replaces its field with the newest dialog, and the close methods act only
     * on that dialog. A dialog opened earlier of the same kind is no longer reachable from here.
     */
    static PlatformWebViewDialog platformViewDialog = null;
    static PlatformWebViewDialog termsViewDialog = null;
    static PlatformWebViewDialog customViewDialog = null;
    static QuestWebViewDialog questViewDialog = null;
    static CouponWebViewDialog couponViewDialog = null;

    /**
     * 약관 동의 필요 여부를 확인한다. 필요 시 약관 화면을 보여주기 위해 사용하는 API.
     *
     * @return 약관 동의 여부(false : 동의 필요, true : 동의함)
     */
    public static boolean checkAgreement() {
        // Assumes a policy list is present. Call needAgreement() first, since it returns false
        // exactly when this list is null.
        Long gatePolicyVersion = WmCore.getInstance().getGateInfo().getPolicyList().getPolicyVersion();
        Long curPolicyVersion = getPolicyVersion();
        WmLog.d(TAG, "gatePolicyVersion : " + gatePolicyVersion + ", curPolicyVersion : " + curPolicyVersion);
        // A version with no stored value reads as 0, so any positive gate version resets agreement
        // on the first check. An equal or lower gate version leaves the stored agreement
        // untouched.
        if (gatePolicyVersion > curPolicyVersion) {
            setAgreement(false); // 약관 버전이 올라갈 경우 재동의 필요
            // Storing the new version after the reset means the reset happens once per version
            // increase, not on every check.
            setPolicyVersion(gatePolicyVersion);
        }

        boolean agreement = getAgreement();
        WmLog.d(TAG, "checkAgreement return " + agreement);
        return agreement;
    }


    /**
     * 쿠폰 화면 닫기
     */
    public static void closeCouponView() {
        // The field is set inside a runOnUiThread task, so a close issued right after a show may
        // still find null and do nothing.
        if (couponViewDialog != null) {
            couponViewDialog.closeView();
        }
    }

    /**
     * 플랫폼 웹 뷰 닫기
     */
    public static void closePlatformView() {
        if (platformViewDialog != null) {
            platformViewDialog.closeView();
        }
    }

    /**
     * 설문 화면 닫기
     */
    public static void closeQuestView() {
        if (questViewDialog != null) {
            questViewDialog.closeView();
        }
    }

    /**
     * 약관 뷰 닫기
     */
    public static void closeTermsView() {
        if (termsViewDialog != null) {
            termsViewDialog.closeView();
        }
    }

    /**
     * 모든 뷰 닫기
     */
    public static void closeViews() {
        // The agreement dialog is never stored in a field, so this does not close it.
        closePlatformView();
        closeTermsView();
        closeWebView();
        closeQuestView();
        closeCouponView();
    }

    /**
     * 웹 뷰 닫기
     */
    public static void closeWebView() {
        if (customViewDialog != null) {
            customViewDialog.closeView();
        }
    }

    /**
     * 약관 동의 여부를 반환한다.
     *
     * @return 약관 동의 여부
     */
    public static boolean getAgreement() {
        // Reads from the same "WmPlatform" preference file that setAgreement writes to.
        boolean agreement = PreferenceUtil.getBoolean(WmCore.getInstance().getContext(), PREF_NAME, "Agreement");
        WmLog.d(TAG, "get Agreement " + agreement);
        return agreement;
    }

    /**
     * 약관 동의 현재 버전을 반환한다.
     *
     * @return 약관 버전
     */
    public static Long getPolicyVersion() {
        String version = PreferenceUtil.getString(WmCore.getInstance().getContext(), PREF_NAME, "PolicyVersion");
        // A missing stored version counts as 0. A stored value must be a decimal number, because
        // setPolicyVersion writes it with String.valueOf.
        Long versionLong = 0L;
        if (version != null) {
            versionLong = Long.parseLong(version);
        }
        WmLog.d(TAG, "get Policy Version : " + versionLong);
        return versionLong;
    }

    /**
     * 약관 동의가 필요한지 체크한다.
     *
     * @return true : 필요, false : 불필요(gate 설정이 없기 때문에 동의를 받으면 안됨)
     */
    public static boolean needAgreement() {
        // A null policy list means the gate has no terms configured, so no agreement should be
        // asked for.
        if (WmCore.getInstance().getGateInfo().getPolicyList() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 약관 동의 여부를 저장한다. 약관 버전이 변경되었을 경우 재동의가 필요하기 때문에 변경해준다.
     */
    public static void setAgreement(boolean agree) {
        WmLog.d(TAG, "set Agreement " + agree);
        PreferenceUtil.setBoolean(WmCore.getInstance().getContext(), PREF_NAME, "Agreement", agree);
    }


    /**
     * 로컬에 저장된 버전을 변경한다.
     */
    public static void setPolicyVersion(Long policyVersion) {
        String versionString = String.valueOf(policyVersion);
        WmLog.d(TAG, "set Policy Version : " + versionString);
        PreferenceUtil.setString(WmCore.getInstance().getContext(), PREF_NAME, "PolicyVersion", versionString);
    }

    /**
     * 약관 동의 화면을 보여준다.
     *
     * @param activity 액티비티
     * @param callback 약관 동의 화면 콜백
     */
    public static void showAgreementView(final Activity activity, final WmAgreementCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This dialog is not kept in a field, so no close method can reach it. Its result
                // comes back only through the callback.
                new AgreementWebViewDialog(activity, false, callback);
            }
        });
    }


    /**
     * 쿠폰 화면 보기
     *
     * @param activity 액티비티
     * @param param    url 수정을 위한 param (map : key,value로 된 형태)
     * @param callback 뷰 종료 콜백
     */
    public static void showCouponView(final Activity activity, final Map<String, String> param, final WmWebViewCallback callback) {
        // Dialogs must be built on the activity's UI thread. The field is assigned only when this
        // task runs, which can be after this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                couponViewDialog = new CouponWebViewDialog(activity, true, null, param, callback);
            }
        });
    }


    /**
     * 플랫폼 웹 뷰 보기
     *
     * @param activity 액티비티
     * @param param    url 수정을 위한 param (map : key,value로 된 형태)
     * @param callback 뷰 종료 콜백
     */
    public static void showPlatformView(final Activity activity, final Map<String, String> param, final WmWebViewCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                platformViewDialog = new PlatformWebViewDialog(activity, "Platform", true, null, param, callback);
            }
        });
    }


    /**
     * 설문 화면 보여주기
     *
     * @param activity 액티비티
     * @param param    url 수정을 위한 param (map : key,value로 된 형태)
     * @param callback 뷰 종료 콜백
     */
    public static void showQuestView(final Activity activity, final Map<String, String> param, final WmWebViewCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                questViewDialog = new QuestWebViewDialog(activity, true, null, param, callback);
            }
        });

    }

    /**
     * 설문 화면 보여주기
     *
     * @param activity 액티비티
     * @param initUrl  설문 url
     * @param param    url 수정을 위한 param (map : key,value로 된 형태)
     * @param callback 뷰 종료 콜백
     */
    public static void showQuestView(final Activity activity, final String initUrl, final Map<String, String> param, final WmWebViewCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                questViewDialog = new QuestWebViewDialog(activity, true, initUrl, param, callback);
            }
        });

    }

    /**
     * 약관 뷰 보기
     *
     * @param activity 액티비티
     * @param callback 뷰 종료 콜백
     */
    public static void showTermsView(final Activity activity, final WmWebViewCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Terms view opens with no initial URL and no parameters.
                termsViewDialog = new PlatformWebViewDialog(activity, "Terms", true, null, null, callback);
            }
        });
    }

    /**
     * 웹 뷰 보기
     *
     * @param activity 액티비티
     * @param initUrl  초기 유알엘
     * @param callback 뷰 종료 콜백
     */
    public static void showWebView(final Activity activity, final String initUrl, final WmWebViewCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the initial URL is given here; no parameter map is passed.
                customViewDialog = new PlatformWebViewDialog(activity, "Custom", true, initUrl, null, callback);
            }
        });
    }

}
