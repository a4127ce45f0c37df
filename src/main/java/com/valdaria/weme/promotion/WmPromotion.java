/*
 * Builds and caches a promotion snapshot from a server response map, sorting entries into actions,
 * completed records and four expose lists by expose type. getPromotion returns the cached snapshot
 * when one exists and no refresh is pending; otherwise it calls loadPromotion, which fetches
 * PromotionService.info() inside a ThreadPoolManager task and replaces cachedPromotion on success.
 * setNeedRefresh marks the cache stale and expirePromotionData drops it. refreshRequests counts
 * refresh requests, so a load that began before a newer request does not clear isNeedRefresh.
 * Callbacks are posted through UiThreadManager.runOnUiThread, and the uninitialized, unauthorized
 * and test-status checks answer without a fetch.
 */
package com.valdaria.weme.promotion;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.gate.WmGateTypes;
import com.valdaria.weme.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WmPromotion extends PromotionObject {
    private static final String DOMAIN = "Promotion";
    private static final String TAG = "WmPromotion";
    /**
     * Holds only actions whose code is neither "firstlogin" nor "login"; the constructor reports
     * those two at once and never stores them.
     */
    private final List<WmPromotionAction> actionList = new ArrayList<WmPromotionAction>();
    /**
     * Each of the four expose lists below holds exposes of a single expose type, in the order they
     * appear in the response.
     */
    private final List<WmPromotionExpose> bannerExposeList = new ArrayList<WmPromotionExpose>();
    /**
     * Holds the last snapshot from a successful load or from createEmptyPromotion. It is null
     * before either runs and after expirePromotionData, and while null getPromotion fetches again.
     */
    static WmPromotion cachedPromotion = null;
    private final List<WmPromotionExpose> popupExposeList = new ArrayList<WmPromotionExpose>();
    private final List<WmPromotionExpose> endingPopupExposeList = new ArrayList<WmPromotionExpose>();
    private final List<WmPromotionExpose> stationExposeList = new ArrayList<WmPromotionExpose>();
    private final List<WmPromotionCompleted> completedList = new ArrayList<WmPromotionCompleted>();
    /**
     * Set by setNeedRefresh and cleared by a successful load only when no newer request arrived in
     * the meantime; while it is true, getPromotion reloads instead of returning the cache.
     */
    static boolean isNeedRefresh = false;
    /**
     * Incremented under the class lock on each setNeedRefresh, and compared by loadPromotion with
     * the value it read at start. Example: a load starts at 3, setNeedRefresh raises the count to
     * 4 during the fetch, so the flag stays true and the next getPromotion reloads.
     */
    static volatile int refreshRequests = 0;

    /**
     * Receives either an error result with a null promotion, or a success result with the
     * snapshot.
     */
    public interface WmPromotionCallback {
        void onResult(WmError error, WmPromotion promotion);
    }

    /**
     * Receives the service result of an expose report sent by logExposes.
     */
    public interface WmPromotionLogCallback {
        void onLog(WmError error);
    }

    /**
     * Expects "actionList", "completeList" and "exposeList" to each be a list of maps. If a key is
     * missing, its iterator call throws, and loadPromotion turns any such exception into
     * WM_ERR_PARSING_FAILURE.
     */
    WmPromotion(Map response) {
        super(response);
        WmLog.d("WmPromotion", "WmPromotion: " + response);
        List actions = (List)response.get("actionList");
        List completes = (List)response.get("completeList");
        List exposes = (List)response.get("exposeList");
        Iterator iterator = actions.iterator();

        while(iterator.hasNext()) {
            Map actionMap = (Map)iterator.next();
            WmPromotionAction action = new WmPromotionAction(actionMap);
            // Declared final so the anonymous runnables below can capture it.
            final String actionCode = action.getActionCode();
            // Login actions are reported right away instead of being listed
            if("firstlogin".equalsIgnoreCase(actionCode)) {
                // The first-login action is sent only when WmCore reports a first login; otherwise
                // it is dropped without being listed.
                if(WmCore.getInstance().isFirstLogin()) {
                    // The result of PromotionService.action is only logged, so nothing in the
                    // snapshot depends on the outcome.
                    ThreadPoolManager.run(new Runnable() {
                        public void run() {
                            WmLog.d("WmPromotion", "Send First Login Action: " + PromotionService.action(actionCode));
                        }
                    });
                }
            } else if("login".equalsIgnoreCase(actionCode)) {
                // A login action is reported every time a snapshot is built, including on each
                // reload.
                ThreadPoolManager.run(new Runnable() {
                    public void run() {
                        WmLog.d("WmPromotion", "Send Login Action: " + PromotionService.action(actionCode));
                    }
                });
            } else {
                // Only actions with other codes, including a null code, reach the list that
                // getActionList returns.
                this.actionList.add(action);
            }
        }

        // Completed entries are copied without any filtering.
        iterator = completes.iterator();

        while(iterator.hasNext()) {
            Map completedMap = (Map)iterator.next();
            this.completedList.add(new WmPromotionCompleted(completedMap));
        }

        iterator = exposes.iterator();

        while(iterator.hasNext()) {
            Map exposeMap = (Map)iterator.next();
            WmPromotionExpose expose = new WmPromotionExpose(exposeMap);
            // A first-login expose is skipped when the app for its URL scheme is already
            // installed. This check happens before the type is looked at, so it applies to every
            // expose type.
            if("firstlogin".equalsIgnoreCase(expose.getActionCode()) && AppUtil.isInstalled(PromotionService.getContext(), expose.getUrlScheme())) {
                WmLog.d("WmPromotion", "Skip First Login Promotion: " + expose);
            } else {
                WmPromotionExpose.WmPromotionExposeType type = expose.getExposeType();
                if(type == WmPromotionExpose.WmPromotionExposeType.WM_PROMOTION_EXPOSE_TYPE_BANNER) {
                    this.bannerExposeList.add(expose);
                } else if(type == WmPromotionExpose.WmPromotionExposeType.WM_PROMOTION_EXPOSE_TYPE_POPUP) {
                    this.popupExposeList.add(expose);
                } else if(type == WmPromotionExpose.WmPromotionExposeType.WM_PROMOTION_EXPOSE_TYPE_ENDING_POPUP) {
                    this.endingPopupExposeList.add(expose);
                } else {
                    // Any type other than the four handled ones throws, including a null type.
                    // Inside loadPromotion this becomes WM_ERR_PARSING_FAILURE, so one bad expose
                    // fails the whole snapshot.
                    if(type != WmPromotionExpose.WmPromotionExposeType.WM_PROMOTION_EXPOSE_TYPE_STATION) {
                        throw new RuntimeException("Invaild Expose Type: " + type);
                    }

                    // Station exposes are kept only when the app for their URL scheme is not
                    // installed.
                    if(AppUtil.isInstalled(PromotionService.getContext(), expose.getUrlScheme())) {
                        WmLog.d("WmPromotion", "This promotion is skipped because of already installed app: " + expose);
                    } else {
                        this.stationExposeList.add(expose);
                    }
                }
            }
        }

    }

    /**
     * Replaces cachedPromotion with a snapshot built from three empty lists. Every getter then
     * returns an empty list, and no action is reported.
     */
    static void createEmptyPromotion() {
        WmLog.d("WmPromotion", "createEmptyPromotion");
        Map promotionInfo = new HashMap();
        promotionInfo.put("actionList", new ArrayList());
        promotionInfo.put("completeList", new ArrayList());
        promotionInfo.put("exposeList", new ArrayList());
        cachedPromotion = new WmPromotion(promotionInfo);
    }

    /**
     * Drops the cache under the class lock, so the next getPromotion fetches again.
     */
    static void expirePromotionData() {
        synchronized(WmPromotion.class) {
            cachedPromotion = null;
        }
    }

    /**
     * The checks run in order: no WmCore instance, then not authorized, then test client status,
     * then the cache logic. Each early branch answers through the callback without a network call.
     */
    public static void getPromotion(final WmPromotion.WmPromotionCallback callback) {
        WmLog.d("WmPromotion", "getPromotion");
        if(WmCore.getInstance() == null) {
            WmLog.d("WmPromotion", "getPromotion: Not Initialized");
            if(callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onResult(WmError.getResult("Promotion", WmErrorCode.WM_ERR_NOT_INITIALIZED), (WmPromotion)null);
                    }
                });
            }

        } else if(!WmCore.getInstance().isAuthorized()) {
            WmLog.d("WmPromotion", "getPromotion: Not Login");
            if(callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onResult(WmError.getResult("Promotion", WmErrorCode.WM_ERR_AUTH_FAILURE), (WmPromotion)null);
                    }
                });
            }

        } else if(WmCore.getInstance().getGateInfo().getGame().getClientStatus() == WmGateTypes.WmGateServiceStatus.WM_GATE_SERVICE_TEST) {
            WmLog.d("WmPromotion", "getPromotion: client Status Test ");
            if(callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        // In test client status, a fresh empty snapshot is built inside the
                        // UI-thread task and returned as a success.
                        WmPromotion.createEmptyPromotion();
                        callback.onResult(WmError.getSuccessResult("Promotion"), WmPromotion.cachedPromotion);
                    }
                });
            }

        } else {
            // The refresh flag and the cache are read under the same class lock that
            // setNeedRefresh and expirePromotionData take, so this check sees either call as fully
            // applied.
            synchronized(WmPromotion.class) {
                if(isNeedRefresh) {
                    WmLog.d("WmPromotion", "getPromotion: Refresh Data");
                    loadPromotion(callback);
                } else if(cachedPromotion == null) {
                    WmLog.d("WmPromotion", "getPromotion: Get Data");
                    loadPromotion(callback);
                } else {
                    WmLog.d("WmPromotion", "getPromotion: Return Cached Data");
                    // The snapshot is captured in a local before posting, so the callback receives
                    // this object even if the cache is replaced or expired before the callback
                    // runs.
                    final WmPromotion promotion = cachedPromotion;
                    if(callback != null) {
                        UiThreadManager.runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onResult(WmError.getSuccessResult("Promotion"), promotion);
                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * Fetches with PromotionService.info() inside a ThreadPoolManager task and reports one of
     * three outcomes: the new snapshot, WM_ERR_PARSING_FAILURE when building or caching it throws,
     * or the service's own error result.
     */
    private static void loadPromotion(final WmPromotion.WmPromotionCallback callback) {
        WmLog.d("WmPromotion", "loadPromotion");
        ThreadPoolManager.run(new Runnable() {
            public void run() {
                // Read before the fetch, so that refresh requests made while the fetch is in
                // flight can be detected afterwards.
                final int requestsAtStart = WmPromotion.refreshRequests;
                final ResponseData res = PromotionService.info();
                WmLog.d("WmPromotion", "loadPromotion: " + res.getResult());
                if(res.getResult().isSuccess()) {
                    try {
                        final WmPromotion promotion = new WmPromotion((Map)res.getResponse());
                        // The cache is replaced only after the snapshot is fully built, so a parse
                        // failure leaves the previous cache in place.
                        WmPromotion.cachedPromotion = promotion;
                        synchronized(WmPromotion.class) {
                            // The flag is cleared only if no setNeedRefresh happened since the
                            // fetch began. Otherwise the data may predate that request, and the
                            // next getPromotion must reload.
                            if(WmPromotion.refreshRequests == requestsAtStart) {
                                WmPromotion.isNeedRefresh = false;
                            }
                        }
                        // PromotionImageCacheManager.intialize receives the new snapshot before
                        // the callback is posted; an exception thrown here is reported through the
                        // catch below.
                        PromotionImageCacheManager.intialize(PromotionService.getContext(), promotion);
                        if(callback != null) {
                            UiThreadManager.runOnUiThread(new Runnable() {
                                public void run() {
                                    callback.onResult(WmError.getSuccessResult("Promotion"), promotion);
                                }
                            });
                        }
                    } catch (Exception e) {
                        WmLog.e("WmPromotion", e.toString(), e);
                        if(callback != null) {
                            UiThreadManager.runOnUiThread(new Runnable() {
                                public void run() {
                                    callback.onResult(WmError.getResult("Promotion", WmErrorCode.WM_ERR_PARSING_FAILURE), (WmPromotion)null);
                                }
                            });
                        }
                    }
                } else if(callback != null) {
                    // A failed fetch passes the service's result through unchanged and leaves both
                    // the cache and the refresh flag as they were.
                    UiThreadManager.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onResult(res.getResult(), (WmPromotion)null);
                        }
                    });
                }

            }
        });
    }

    /**
     * Sends the promotion IDs of the given exposes to PromotionService.expose, in list order,
     * inside a ThreadPoolManager task. An empty list still makes the call, with an empty ID list.
     */
    public static void logExposes(final List<WmPromotionExpose> exposeList, final WmPromotion.WmPromotionLogCallback callback) {
        ThreadPoolManager.run(new Runnable() {
            public void run() {
                ArrayList promoIdList = new ArrayList();
                Iterator iterator = exposeList.iterator();

                while(iterator.hasNext()) {
                    WmPromotionExpose expose = (WmPromotionExpose)iterator.next();
                    // IDs are boxed as Long, and duplicates are kept as they are.
                    promoIdList.add(Long.valueOf(expose.getPromotionId()));
                }

                final ResponseData res = PromotionService.expose(promoIdList);
                if(callback != null) {
                    UiThreadManager.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onLog(res.getResult());
                        }
                    });
                }

            }
        });
    }

    /**
     * Uses the same guard checks as getPromotion, but once they pass it always reloads, whatever
     * the cache and the refresh flag hold.
     */
    public static void refreshPromotion(final WmPromotion.WmPromotionCallback callback) {
        WmLog.d("WmPromotion", "refreshPromotion");
        if(WmCore.getInstance() == null) {
            WmLog.d("WmPromotion", "refreshPromotion: Not Initialized");
            if(callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onResult(WmError.getResult("Promotion", WmErrorCode.WM_ERR_NOT_INITIALIZED), (WmPromotion)null);
                    }
                });
            }

        } else if(!WmCore.getInstance().isAuthorized()) {
            WmLog.d("WmPromotion", "refreshPromotion: Not Login");
            if(callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onResult(WmError.getResult("Promotion", WmErrorCode.WM_ERR_AUTH_FAILURE), (WmPromotion)null);
                    }
                });
            }

        } else if(WmCore.getInstance().getGateInfo().getGame().getClientStatus() == WmGateTypes.WmGateServiceStatus.WM_GATE_SERVICE_TEST) {
            WmLog.d("WmPromotion", "refreshPromotion: client Status Test ");
            if(callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        WmPromotion.createEmptyPromotion();
                        callback.onResult(WmError.getSuccessResult("Promotion"), WmPromotion.cachedPromotion);
                    }
                });
            }

        } else {
            synchronized(WmPromotion.class) {
                // The refresh flag is left to the load itself, which clears it only if no newer
                // setNeedRefresh arrived during the fetch.
                loadPromotion(callback);
            }
        }
    }

    /**
     * Marks the cache stale. The counter bump lets a load already in flight know that its data
     * predates this call.
     */
    static void setNeedRefresh() {
        synchronized(WmPromotion.class) {
            refreshRequests++;
            isNeedRefresh = true;
        }
    }

    /**
     * Each getter returns a new ArrayList copy, so callers can change the result without changing
     * the snapshot; the element objects themselves are shared.
     */
    public List<WmPromotionAction> getActionList() {
        return new ArrayList(this.actionList);
    }

    public List<WmPromotionExpose> getBannerExposeList() {
        return new ArrayList(this.bannerExposeList);
    }

    public List<WmPromotionCompleted> getCompletedList() {
        return new ArrayList(this.completedList);
    }

    public List<WmPromotionExpose> getPopupExposeList() {
        return new ArrayList(this.popupExposeList);
    }

    public List<WmPromotionExpose> getEndingPopupExposeList() {
        return new ArrayList(this.endingPopupExposeList);
    }

    public List<WmPromotionExpose> getStationExposeList() {
        return new ArrayList(this.stationExposeList);
    }

    public String toString() {
        return "WmPromotion [actionList=" + this.actionList + ", bannerExposeList=" + this.bannerExposeList + ", popupExposeList=" + this.popupExposeList + ", stationExposeList=" + this.stationExposeList + ", endingPopupExposeList=" + this.endingPopupExposeList + ", completedList=" + this.completedList + "]";
    }
}
