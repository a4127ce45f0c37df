/*
 * Holds one completed-promotion record parsed from a map and lets the caller close it.
 * closePromotion sends the promotion ID to PromotionService.close inside a ThreadPoolManager task
 * and passes the result back through UiThreadManager.
 */
package com.valdaria.weme.promotion;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

public class WmPromotionCompleted extends PromotionObject {
    private static final String TAG = "WmPromotionCompleted";
    final long promotionId;
    private final long completeTime;
    private final String message;

    public interface WmPromotionCompletedCallback {
        void onClose(WmError error);
    }

    WmPromotionCompleted(Map response) {
        super(response);
        WmLog.d("WmPromotionCompleted", "WmPromotionCompleted: " + response);
        // "promoId" and "completeTime" must be present as Long values. A missing key or another
        // numeric type throws, which fails the whole WmPromotion build.
        this.promotionId = ((Long)response.get("promoId")).longValue();
        this.completeTime = ((Long)response.get("completeTime")).longValue();
        this.message = (String)response.get("message");
    }

    /**
     * Each call sends a new close request. With a null callback the request is still made, but its
     * result is discarded.
     */
    public void closePromotion(final WmPromotionCompletedCallback callback) {
        ThreadPoolManager.run(new Runnable() {
            public void run() {
                final ResponseData res = PromotionService.close(WmPromotionCompleted.this.promotionId);
                if(callback != null) {
                    UiThreadManager.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onClose(res.getResult());
                        }
                    });
                }

            }
        });
    }

    public long getCompleteTime() {
        return this.completeTime;
    }

    public String getMessage() {
        return this.message;
    }

    public long getPromotionId() {
        return this.promotionId;
    }

    public String toString() {
        return "WmPromotionCompleted [promotionId=" + this.promotionId + ", completeTime=" + this.completeTime + ", message=" + this.message + "]";
    }
}
