/*
 * Validates promotion lists and displays them as popup dialogs, a station list dialog or a banner,
 * reporting each rejection to an optional callback through UiThreadManager. The overloads without
 * a list fetch data through WmPromotion and pass the matching list to the list-taking overloads,
 * which check arguments in a fixed order and stop at the first failure. Valid popups and banners
 * go to PopupPromotionTask and BannerPromotionTask via ThreadPoolManager; station lists are shown
 * in a runnable posted to the UI thread. Two static dialog lists are shared with the show tasks,
 * the hide methods and lifecycle callbacks registered once per process.
 */
package com.valdaria.weme.promotion.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.WmPromotion;
import com.valdaria.weme.promotion.WmPromotion.WmPromotionCallback;
import com.valdaria.weme.promotion.WmPromotionExpose;
import com.valdaria.weme.promotion.WmPromotionExpose.WmPromotionDisplayOrientation;
import com.valdaria.weme.promotion.WmPromotionExpose.WmPromotionExposeType;
import com.valdaria.weme.util.AndroidManifestUtil;
import com.valdaria.weme.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 프로모션 화면을 디스플레이한다.
 */
public class WmPromotionUI {
    private static final String TAG = "WmPromotionUI";

    /**
     * Error domain for every result this class reports. SinglePopupSuccessTask and PagingPopupSuccessTask
     * repeat the same literal, so a change here must be made there too.
     */
    private static final String DOMAIN = "PROMOTION UI";

    /**
     * Preferences file that maps each game/player/promotion key to epoch milliseconds stored as a
     * decimal string; loadCurrentMills reads it to hold back popups already shown today and
     * saveCurrentMills writes it.
     */
    private static final String PREFERENCE_NAME = "cgp_today_show";

    /**
     * Popup dialogs currently tracked for lifecycle forwarding and hiding; the show tasks add each
     * dialog before showing it and their dismiss listeners remove it again. It is a plain
     * ArrayList with no locking.
     */
    static ArrayList<PopupDialog> popupDialogs = new ArrayList<PopupDialog>();

    /**
     * Station list dialogs opened by showStationPromotion, which dismisses and clears any earlier
     * ones before adding a new one; entries also leave when their activity is destroyed or a
     * refresh fails.
     */
    static ArrayList<StationListDialog> stationListDialogs = new ArrayList<StationListDialog>();

    /**
     * Becomes true once the lifecycle callbacks are registered, so later displays skip
     * registration; nothing resets it, so it stays true for the life of the process.
     */
    private static boolean isRegisterActivityLiftCycleCallbacks = false;

    /**
     * Private so the class is used only through its static methods.
     */
    private WmPromotionUI() {
    }

    /**
     * Result of a popup, banner or station display, delivered once on the UI thread.
     */
    public interface WmPromotionUICallback {
        void onShow(WmError error);
    }

    /**
     * SINGLE shows each popup promotion in its own dialog; MULTIPLE shows them all in one dialog
     * that pages between them.
     */
    public enum WmPromotionPopupExposeStyle {
        WM_PROMOTION_POPUP_EXPOSE_STYLE_SINGLE,
        WM_PROMOTION_POPUP_EXPOSE_STYLE_MULTIPLE
    }

    /**
     * Which popup promotions to show by their action code; ALL shows every one.
     */
    public enum WmPromotionPopupExposeAction {
        /**
         * The only action value; the list-taking popup overload passes it on to PopupPromotionTask
         * without branching on it here.
         */
        WM_PROMOTION_POPUP_EXPOSE_ACTION_CODE_ALL
    }

    /**
     * Fetches the popup promotions and shows them all in one dialog, in the activity's current
     * orientation, without a callback.
     */
    public static void showPopupPromotion(Activity activity) {
        // Landscape maps to the landscape orientation; any other configuration value, including
        // undefined, falls back to portrait.
        WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation =
                activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? WmPromotionExpose.WmPromotionDisplayOrientation.WM_PROMOTION_DISPLAY_ORIENTATION_LANDSCAPE
                        : WmPromotionExpose.WmPromotionDisplayOrientation.WM_PROMOTION_DISPLAY_ORIENTATION_PORTRAIT;
        // Uses the paging MULTIPLE style, every action code and no callback, so any failure is
        // only written to the error log.
        showPopupPromotion(activity, displayOrientation,
                WmPromotionPopupExposeStyle.WM_PROMOTION_POPUP_EXPOSE_STYLE_MULTIPLE,
                WmPromotionPopupExposeAction.WM_PROMOTION_POPUP_EXPOSE_ACTION_CODE_ALL, null);
    }

    /**
     * 팝업타입 프로모션을 화면에 보여진다.
     *
     * @param activity 화면을 보여줄 Activity
     * @param promotionList 프로모션목록 (1개 이상 10개 이하)
     * @param displayOrientation 화면을 보여줄 방향
     * @param callback 화면 구성 및 확인 후의 콜백 (null 이면 callback 되지 않음)
     */
    public static void showPopupPromotion(Activity activity, List<WmPromotionExpose> promotionList,
                                          WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation,
                                          WmPromotionUI.WmPromotionPopupExposeStyle exposeStyle,
                                          WmPromotionUI.WmPromotionUICallback callback) {
        // Fills in the ALL action code and passes every other argument through unchanged.
        showPopupPromotion(activity,
                promotionList,
                displayOrientation,
                exposeStyle,
                WmPromotionUI.WmPromotionPopupExposeAction.WM_PROMOTION_POPUP_EXPOSE_ACTION_CODE_ALL,
                callback);
    }

    /**
     * 팝업타입 프로모션을 화면에 보여진다.
     *
     * @param activity 화면을 보여줄 Activity
     * @param promotionList 프로모션목록 (1개 이상 10개 이하)
     * @param displayOrientation 화면을 보여줄 방향
     * @param callback 화면 구성 및 확인 후의 콜백 (null 이면 callback 되지 않음)
     */
    public static void showPopupPromotion(final Activity activity, final List<WmPromotionExpose> promotionList,
                                          final WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation,
                                          final WmPromotionUI.WmPromotionPopupExposeStyle exposeStyle,
                                          final WmPromotionUI.WmPromotionPopupExposeAction popupExposeAction,
                                          final WmPromotionUI.WmPromotionUICallback callback) {
        // Checks run in a fixed order: activity, orientation, style, list null, list empty, more
        // than 10 entries, then expose type; the first failure logs, posts one error to the
        // callback if there is one, and returns without displaying anything.
        WmLog.i(TAG, "showPopupPromotion: " + promotionList + " : " + displayOrientation + " : " + exposeStyle);

        // 입력된 값 체크

        // activity null check
        if (activity == null) {
            // A missing activity is reported with the invalid application context code, while
            // every later argument check in this method uses the invalid option code.
            WmLog.e(TAG, "showPopupPromotion: activity is null");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_APPLICATION_CONTEXT, "activity is null"));
                    }
                });
            }
            return;
        }

        // displayOrientation null check
        if (displayOrientation == null) {
            WmLog.e(TAG, "showPopupPromotion: displayOrientation is null");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "displayOrientation is null"));
                    }
                });
            }
            return;
        }

        // exposeStyle null check
        if (exposeStyle == null) {
            WmLog.e(TAG, "showPopupPromotion: exposeStyle is null");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "exposeStyle is null"));
                    }
                });
            }
            return;
        }

        //promotionDataList null check
        if (promotionList == null) {
            WmLog.e(TAG, "showPopupPromotion: popupPromotionList is null");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "popupPromotionList is null"));
                    }
                });
            }
            return;
        }

        //promotionDataList empty check
        if (promotionList.size() == 0) {
            WmLog.e(TAG, "showPopupPromotion: popupPromotionList is empty");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "popupPromotionList is empty"));
                    }
                });
            }
            return;
        }

        //promotionDataList size check
        if (promotionList.size() > 10) {
            // A list of 11 or more promotions is rejected here; exactly 10 passes.
            WmLog.e(TAG, "showPopupPromotion: popupPromotionList size is over 5: " + promotionList.size());
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "popupPromotionList size is over 5: " + promotionList.size()));
                    }
                });
            }
            return;
        }

        //promotionDataList contains other type check
        for (WmPromotionExpose data : promotionList) {
            // One promotion of any non-popup expose type rejects the whole list, not just that
            // entry.
            if (data.getExposeType() != WmPromotionExpose.WmPromotionExposeType.WM_PROMOTION_EXPOSE_TYPE_POPUP) {
                WmLog.e(TAG, "showPopupPromotion: popupPromotionList contains other type promotion: " + data.getExposeType());
                if (callback != null) {
                    UiThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "popupPromotionList contains other type promotion"));
                        }
                    });
                }
                return;
            }
        }

        // 입력값이 유효하므로 프로모션팝업을 디스플레이한다.

        final List<WmPromotionExpose> promotionDataSingleList = new ArrayList<WmPromotionExpose>();
        // Game id and player key from WmCore form the first two parts of the preference key read
        // by loadCurrentMills below.
        String gameCode = WmCore.getInstance().getGameId();
        String playerKey = WmCore.getInstance().getPlayerKey();

        // Exclude promotions without an image url
        for (WmPromotionExpose promotionDataSingle : promotionList) {
            // The list named promotionDataSingleList collects promotions to exclude, not to show;
            // this first pass adds each one with no image url for the chosen orientation.
            if (TextUtils.isEmpty(promotionDataSingle.getImageUrl(displayOrientation))) {
                WmLog.d(TAG, "showPopupPromotion: image url is null");
                promotionDataSingleList.add(promotionDataSingle);
            }
        }

        // 금일에 이미 디스플레이된 promotion 이 있는지 저장기에서 가져와 체크한다.
        for (WmPromotionExpose promotionDataSingle : promotionList) {
            // The second pass adds promotions whose stored display time falls on today; the
            // timestamp > 0 test skips the -1 that loadCurrentMills returns when nothing is
            // stored, and contains() keeps a promotion already excluded for its image from being
            // added again.
            long promotionId = promotionDataSingle.getPromotionId();
            long timestamp = loadCurrentMills(activity, gameCode, playerKey, promotionId);
            if (timestamp > 0 && DateUtils.isToday(timestamp) && !promotionDataSingleList.contains(promotionDataSingle)) {
                WmLog.d(TAG, "showPopupPromotion: This promotion is not allowed to show today: " + promotionId);
                promotionDataSingleList.add(promotionDataSingle);
            }
        }

        // 모든 프로모션이 제외된 경우
        if (promotionDataSingleList.size() == promotionList.size()) {
            // Reached when the exclusion count equals the list size; because the second pass never
            // adds a promotion twice, 3 promotions where one lacks an image and that same one was
            // also shown today give an exclusion count of 1, not 2, so 2 still go on to display.
            WmLog.e(TAG, "All of promotions is not allowed to show today");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "All of promotions is not allowed to show today"));
                    }
                });
            }
            return;
        }

        // 조건을 만족하지 않는 프로모션이 있을 경우 제거함
        if (promotionDataSingleList.size() > 0) {
            WmLog.d(TAG, "Some promotions are removed due to not being allowed to show today");
            // removeAll edits the caller's list in place, so after this call the list passed in
            // holds only the promotions being shown; matching uses equals(), so every element
            // equal to an excluded one is removed too.
            promotionList.removeAll(promotionDataSingleList);
        }

        // Lifecycle forwarding is set up only after every check has passed, so a rejected call
        // registers nothing; the task then receives the filtered list, the action code, the
        // callback and the style, and this method does not wait for it.
        checkActivityLifeCycleCallback(activity);

        // The display work is handed to PopupPromotionTask through ThreadPoolManager. This method
        // returns without waiting for it.
        ThreadPoolManager.run(new PopupPromotionTask(promotionList, popupExposeAction, activity, displayOrientation,
                callback, exposeStyle));
    }

    /**
     * 팝업타입 프로모션을 화면에 보여진다.
     *
     * @param activity           화면을 보여줄 Activity
     * @param displayOrientation 화면을 보여줄 방향
     * @param callback           화면 구성 및 확인 후의 콜백 (null 이면 callback 되지 않음)
     */
    public static void showPopupPromotion(final Activity activity,
                                          final WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation,
                                          final WmPromotionUI.WmPromotionPopupExposeStyle exposeStyle,
                                          final WmPromotionUI.WmPromotionPopupExposeAction popupExposeAction,
                                          final WmPromotionUI.WmPromotionUICallback callback) {
        // Fetches promotion data through WmPromotion.getPromotion and, on success, passes its
        // popup list to the validating overload, so the null, empty, size and type checks apply to
        // fetched data as well.
        WmLog.i(TAG, "showPopupPromotion: " + displayOrientation + " : " + exposeStyle);
        WmPromotion.getPromotion(new WmPromotion.WmPromotionCallback() {
            @Override
            public void onResult(WmError error, WmPromotion promotionData) {
                // A failed fetch reaches the callback as the same WmError object, keeping whatever
                // domain and code the fetch produced.
                if (!error.isSuccess()) {
                    final WmError tmError = error;
                    WmLog.e(TAG, "showPopupPromotion: " + error);
                    if (callback != null) {
                        UiThreadManager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onShow(tmError);
                            }
                        });
                    }
                    return;
                }

                // A null popup list from a successful fetch is reported by the validating overload
                // as a null-list error.
                showPopupPromotion(activity, promotionData.getPopupExposeList(), displayOrientation, exposeStyle, popupExposeAction, callback);
            }
        });
    }

    /**
     * 팝업타입 프로모션을 화면에 보여진다.
     *
     * @param activity 화면을 보여줄 Activity
     * @param displayOrientation 화면을 보여줄 방향
     * @param callback 화면 구성 및 확인 후의 콜백 (null 이면 callback 되지 않음)
     */
    public static void showPopupPromotion(final Activity activity,
                                          final WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation,
                                          final WmPromotionUI.WmPromotionPopupExposeStyle exposeStyle,
                                          final WmPromotionUI.WmPromotionUICallback callback) {
        // Fills in the ALL action code for the fetching overload.
        showPopupPromotion(activity,
                displayOrientation,
                exposeStyle,
                WmPromotionUI.WmPromotionPopupExposeAction.WM_PROMOTION_POPUP_EXPOSE_ACTION_CODE_ALL,
                callback);
    }

    /**
     * 스테이션타입 프로모션을 화면에 보여진다.
     *
     * @param activity 화면을 보여줄 Activity
     * @param callback 화면 구성 및 확인 후의 콜백 (null 이면 callback 되지 않음)
     */
    public static void showStationPromotion(final Activity activity, final WmPromotionUI.WmPromotionUICallback callback) {
        // Uses WmPromotion.refreshPromotion rather than getPromotion, then hands the station list
        // to the list-taking overload on success.
        WmLog.i(TAG, "showStationPromotion: " + activity + " : " + callback);
        WmPromotion.refreshPromotion(new WmPromotion.WmPromotionCallback() {
            @Override
            public void onResult(WmError error, WmPromotion promotionData) {
                // On a refresh failure, any open station lists are closed and the failure reaches
                // the callback unchanged.
                if (!error.isSuccess()) {
                    WmLog.e(TAG, "showStationPromotion: " + error);
                    // These dismissals run on the thread that delivers the refresh result; only
                    // the callback is posted through UiThreadManager.
                    for (StationListDialog dialog: stationListDialogs) {
                        dialog.dismiss();
                    }
                    stationListDialogs.clear();
                    if (callback != null) {
                        UiThreadManager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onShow(error);
                            }
                        });
                    }
                    return;
                }

                // The station list from a successful refresh goes through the full validation
                // below, including the null check.
                showStationPromotion(activity, promotionData.getStationExposeList(), callback);
            }
        });
    }

    /**
     * 스테이션타입 프로모션을 화면에 보여진다.
     *
     * @param activity     화면을 보여줄 Activity
     * @param promotionList 프로모션목록
     * @param callback     화면 구성 및 확인 후의 콜백 (null 이면 callback 되지 않음)
     */
    static final void showStationPromotion(final Activity activity, final List<WmPromotionExpose> promotionList, final WmPromotionUI.WmPromotionUICallback callback) {
        // Station lists take no orientation; checks run in order: activity, storage permissions,
        // list null, expose type, then the required text fields of each promotion.
        WmLog.i(TAG, "showStationPromotion: " + activity + " : " + promotionList + " : " + callback);

        // 입력된 값 체크

        // activity null check
        if (activity == null) {
            WmLog.e(TAG, "showStationPromotion: activity is null");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_APPLICATION_CONTEXT, "activity is null"));
                    }
                });
            }
            return;
        }

        // permission check
        ArrayList<String> permissionStrings = new ArrayList<String>();
        // The read permission is added only from API 16, JELLY_BEAN, while the write permission is
        // added on every version, and both names go to AndroidManifestUtil.checkPermissions
        // together.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            permissionStrings.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        permissionStrings.add("android.permission.WRITE_EXTERNAL_STORAGE");

        boolean permissionResult = AndroidManifestUtil.checkPermissions(activity, permissionStrings);

        // Missing permissions are reported with WmError's dedicated missing-permissions code and
        // message rather than the invalid option code.
        if (!permissionResult) {
            WmLog.e(TAG, "showStationPromotion: Permission denied");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_MISSING_APP_PERMISSIONS, WmError.MSG_MISSING_APP_PERMISSIONS));
                    }
                });
            }
            return;
        }

        //promotionDataList null check
        if (promotionList != null) {
            //promotionDataList contains other type check
            for (WmPromotionExpose data : promotionList) {
                // One promotion of any non-station expose type rejects the whole list.
                if (data.getExposeType() != WmPromotionExpose.WmPromotionExposeType.WM_PROMOTION_EXPOSE_TYPE_STATION) {
                    WmLog.e(TAG, "showStationPromotion: stationPromotionList contains other type promotion");
                    if (callback != null) {
                        UiThreadManager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "stationPromotionList contains other type promotion"));
                            }
                        });
                    }
                    return;
                }
            }
        } else {
            WmLog.e(TAG, "showStationPromotion: bannerPromotionList is null");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "bannerPromotionList is null"));
                    }
                });
            }
            return;
        }
        // input data validation
        for (WmPromotionExpose promotion : promotionList) {
            // Each promotion must have an icon url, reward message, expose message and game name,
            // checked in that order; the first empty field of the first failing promotion is
            // reported with WM_ERR_INVALID_PARAMETER and stops the display. No empty or size check
            // exists on this path, so an empty list skips the loop and goes on to the dialog.
            WmError error = null;
            if (TextUtils.isEmpty(promotion.getIconUrl())) {
                WmLog.e(TAG, "showStationPromotion: icon url is null");
                error = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER, "showStationPromotion: icon url is null");
            } else if (TextUtils.isEmpty(promotion.getRewardMessage())) {
                WmLog.e(TAG, "showStationPromotion: reward message is null");
                error = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER, "showStationPromotion: reward message is null");
            } else if (TextUtils.isEmpty(promotion.getExposeMessage())) {
                WmLog.e(TAG, "showStationPromotion: expose message is null");
                error = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER, "showStationPromotion: expose message is null");
            } else if (TextUtils.isEmpty(promotion.getGameName())) {
                WmLog.e(TAG, "showStationPromotion: game name is null");
                error = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER, "showStationPromotion: game name is null");
            }

            if (error != null) {
                final WmError tmpError = error;
                if (callback != null) {
                    UiThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onShow(tmpError);
                        }
                    });
                }
                return;
            }
        }

        // 입력값이 유효하므로 프로모션팝업을 디스플레이한다.
        checkActivityLifeCycleCallback(activity);

        // StationExposeLogTask is queued through ThreadPoolManager independently of the dialog
        // posted below; this method waits for neither.
        ThreadPoolManager.run(new StationExposeLogTask(promotionList));

        // The success result is delivered inside this runnable right after show(), so for stations
        // a success means the dialog was shown, unlike the popup and banner paths where success
        // comes from their tasks.
        UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 다른 리스트가 열려있으면 모두 닫아준다.
                for (StationListDialog dialog : stationListDialogs) {
                    // clear() follows the loop instead of removing inside it, since removing from
                    // an ArrayList during a for-each makes the iteration throw
                    // ConcurrentModificationException.
                    dialog.dismiss();
                }
                stationListDialogs.clear();
                // The dialog keeps the activity passed in, which onActivityDestroyed later
                // compares by identity to drop it.
                StationListDialog stationListDialog = new StationListDialog(activity, promotionList);
                stationListDialogs.add(stationListDialog);
                stationListDialog.show();
                if (callback != null) {
                    callback.onShow(WmError.getSuccessResult(DOMAIN));
                }
            }
        });

    }

    /**
     * 배너타입 프로모션을 화면에 보여진다.
     *
     * @param activity 화면을 보여줄 Activity
     * @param displayOrientation 화면을 보여줄 방향
     * @param callback 화면 구성 및 확인 후의 콜백 (null 이면 callback 되지 않음)
     */
    public static void showBannerPromotion(final Activity activity,
                                           final WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation,
                                           final WmPromotionUI.WmPromotionUICallback callback) {
        // Same fetch-then-validate pattern as the popup path: a failed getPromotion reaches the
        // callback unchanged, and on success the banner list is passed on.
        WmLog.i(TAG, "showBannerPromotion: " + displayOrientation);
        WmPromotion.getPromotion(new WmPromotion.WmPromotionCallback() {
            @Override
            public void onResult(WmError error, WmPromotion promotionData) {
                if (!error.isSuccess()) {
                    final WmError tmError = error;
                    WmLog.e(TAG, "showBannerPromotion: " + error);
                    if (callback != null) {
                        UiThreadManager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onShow(tmError);
                            }
                        });
                    }
                    return;
                }

                // A null banner list from a successful fetch is reported by the validating
                // overload as a null-list error.
                showBannerPromotion(activity, promotionData.getBannerExposeList(), displayOrientation, callback);
            }
        });
    }

    /**
     * 배너타입 프로모션을 화면에 보여진다.
     *
     * @param activity 화면을 보여줄 Activity
     * @param bannerPromotionList 프로모션목록 (1개 이상)
     * @param displayOrientation 화면을 보여줄 방향
     * @param callback 화면 구성 및 확인 후의 콜백 (null 이면 callback 되지 않음)
     */
    public static void showBannerPromotion(final Activity activity,
                                           final List<WmPromotionExpose> bannerPromotionList,
                                           final WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation,
                                           final WmPromotionUI.WmPromotionUICallback callback) {
        // Checks run in order: activity, orientation, list null, list empty, expose type, then the
        // image url for the chosen orientation; the first failure is reported and nothing is
        // shown. Success is not reported here: the callback travels to BannerPromotionTask
        // together with the unfiltered list.
        WmLog.i(TAG, "showBannerPromotion: " + bannerPromotionList + " : " + displayOrientation);
        // 입력된 값 체크

        // activity null check
        if (activity == null) {
            WmLog.e(TAG, "showBannerPromotion: activity is null");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_APPLICATION_CONTEXT, "activity is null"));
                    }
                });
            }
            return;
        }

        // displayOrientation null check
        if (displayOrientation == null) {
            WmLog.e(TAG, "showBannerPromotion: displayOrientation is null");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "displayOrientation is null"));
                    }
                });
            }
            return;
        }

        //promotionDataList null check
        if (bannerPromotionList == null) {
            WmLog.e(TAG, "showBannerPromotion: bannerPromotionList is null");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "bannerPromotionList is null"));
                    }
                });
            }
            return;
        }

        //promotionDataList empty check
        if (bannerPromotionList.size() == 0) {
            WmLog.e(TAG, "showBannerPromotion: bannerPromotionList is empty");
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "bannerPromotionList is empty"));
                    }
                });
            }
            return;
        }

        //promotionDataList contains other type check
        for (WmPromotionExpose data : bannerPromotionList) {
            // One promotion of any non-banner expose type rejects the whole list.
            if (data.getExposeType() != WmPromotionExpose.WmPromotionExposeType.WM_PROMOTION_EXPOSE_TYPE_BANNER) {
                WmLog.e(TAG, "showBannerPromotion: bannerPromotionList contains other type promotion");
                if (callback != null) {
                    UiThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_OPTION, "bannerPromotionList contains other type promotion"));
                        }
                    });
                }
                return;
            }
        }

        // image url check
        for (WmPromotionExpose data : bannerPromotionList) {
            // Unlike the popup path, which drops promotions without an image, a single missing
            // banner image url rejects the whole list with the invalid url code.
            if (!TextUtils.isEmpty(data.getImageUrl(displayOrientation))) {
                continue;
            } else {
                WmLog.e(TAG, "showBannerPromotion: image url is null");
                if (callback != null) {
                    UiThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onShow(WmError.getResult(DOMAIN, WmError.ERRCODE_INVALID_URL, "image url is null"));
                        }
                    });
                }
                return;
            }
        }

        // 입력값이 유효하므로 프로모션을 디스플레이한다.
        ThreadPoolManager.run(new BannerPromotionTask(bannerPromotionList, activity, displayOrientation, callback));
    }

    /**
     * 팝업 프로모션을 감춘다.
     */
    public static void hidePopupPromotion(Activity activity) {
        // The activity argument is only logged; every tracked popup is dismissed, whichever
        // activity it belongs to.
        WmLog.d(TAG, "hidePopupPromotion: " + activity);
        if (popupDialogs.size() > 0 ) {
            // The list is not cleared here; entries leave it through the dismiss listeners
            // attached by the show tasks.
            for (PopupDialog dialog : popupDialogs) {
                dialog.dismiss();
            }
            WmLog.d(TAG, "hideBannerPromotion: popupPromotions were removed");
        } else {
            WmLog.d(TAG, "hidePopupPromotion: nothing to hide");
        }
    }

    /**
     * 배너 프로모션을 감춘다.
     */
    public static void hideBannerPromotion(Activity activity) {
        WmLog.d(TAG, "hideBannerPromotion: " + activity);
        // Searches only direct children of the activity's content view, so a banner container
        // nested deeper is not found.
        ViewGroup contentContainer = (ViewGroup)activity.findViewById(android.R.id.content);
        for (int i = 0 ; i < contentContainer.getChildCount() ; i++) {
            View child = contentContainer.getChildAt(i);
            Object tag = child.getTag();
            // Matches the tag text banner_view_conatiner ignoring case, removes the first such
            // child and returns, leaving any later match in place; the cast requires every
            // non-null tag on these children to be a String.
            if (tag != null && ((String) tag).equalsIgnoreCase("banner_view_conatiner")) {
                contentContainer.removeView(child);
                WmLog.d(TAG, "hideBannerPromotion: bannerPromotion was removed");
                return;
            }
        }

        WmLog.d(TAG, "hideBannerPromotion: nothing to hide");
    }

    // 오늘 노출 기록 쿼리
    ///////////////////////////////////////////////////////////////////////////////

    private static String buildKey(String gameCode, String playerKey, String promotionId) {
        // Joins the three parts with slashes: game g1, player p1 and promotion 42 give g1/p1/42,
        // and a null part is appended as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append(gameCode).append('/').append(playerKey).append('/').append(promotionId);
        return builder.toString();
    }

    /**
     * Returns the stored epoch milliseconds for the key, or -1 when no value or an empty string is
     * stored; a stored value that is not a decimal long makes Long.parseLong throw
     * NumberFormatException.
     */
    static long loadCurrentMills(Context context, String gameCode, String playerKey, long promotionId) {
        String key = buildKey(gameCode, playerKey, Long.toString(promotionId));
        WmLog.d(TAG, "loadCurrentMills: context:" + context + " gameCode:" + gameCode
                + " playerKey:" + playerKey + " promotionId:" + promotionId);
        String value = PreferenceUtil.getString(context, PREFERENCE_NAME, key);
        return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
    }

    /**
     * Stores currentMills as a decimal string under the same key format, overwriting any earlier
     * value, so loadCurrentMills then returns this latest time for that promotion.
     */
    static void saveCurrentMills(Context context, String gameCode, String playerKey, long cgpromotionId, long currentMills) {
        String key = buildKey(gameCode, playerKey, Long.toString(cgpromotionId));
        WmLog.d(TAG, "saveCurrentMills: context:" + context + " gameCode:" + gameCode
                + " playerKey:" + playerKey + " cgpromotionId:" + cgpromotionId + " currentMills: " + currentMills);
        PreferenceUtil.setString(context, PREFERENCE_NAME, key, Long.toString(currentMills));
    }

    /**
     * Registers lifecycle callbacks on the activity's Application at most once per process and
     * only on API 14 and above; because they belong to the application, they then react to every
     * activity, not only the one passed here.
     */
    private static void checkActivityLifeCycleCallback(Activity activity) {
        WmLog.d(TAG, "checkActivityLifeCycleCallback: " + activity + " " + Build.VERSION.SDK_INT + " " + isRegisterActivityLiftCycleCallbacks);
        if (Build.VERSION.SDK_INT >= 14 && !isRegisterActivityLiftCycleCallbacks) {
            // Register ActivityLifecycleCallbacks
            Application application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume is forwarded to every tracked popup and station dialog, whichever
                    // activity resumed.
                    for (PopupDialog dialog : popupDialogs) {
                        dialog.onResume();
                    }
                    for (StationListDialog dialog : stationListDialogs) {
                        dialog.onResume();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Pause is forwarded to every tracked popup and station dialog, whichever
                    // activity paused.
                    for (PopupDialog dialog : popupDialogs) {
                        dialog.onPause();
                    }
                    for (StationListDialog dialog : stationListDialogs) {
                        dialog.onPause();
                    }
                }

                @Override
                public void onActivityStopped(final Activity activity) {
                    // If activity is finishing, dismiss all popup
                    if (activity.isFinishing()) {
                        for (PopupDialog dialog : popupDialogs) {
                            dialog.dismiss();
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (PopupDialog dialog : popupDialogs) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Walks backward so remove(i) does not shift entries not yet checked; only
                    // station dialogs of the destroyed activity are dropped, and they leave the
                    // list without being dismissed.
                    for (int i = stationListDialogs.size() - 1; i >= 0; i--) {
                        if (stationListDialogs.get(i).activity == activity) {
                            stationListDialogs.remove(i);
                        }
                    }
                }
            });
            // Set only after registration succeeds; below API 14 the flag stays false and each
            // later call checks again and registers nothing.
            isRegisterActivityLiftCycleCallbacks = true;
        }
    }
}
