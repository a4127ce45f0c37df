/*
 * Wraps one promotion action entry and keeps only the "actionCode" string from the map it
 * receives.
 */
package com.valdaria.weme.promotion;

import com.valdaria.weme.WmLog;

import java.util.Map;

public class WmPromotionAction extends PromotionObject {
    private static final String TAG = "WmPromotionAction";
    private final String actionCode;

    WmPromotionAction(Map response) {
        super(response);
        WmLog.d("WmPromotionAction", "WmPromotionAction: " + response);
        // A missing key leaves actionCode null. WmPromotion's equalsIgnoreCase checks then return
        // false, so the action is listed.
        this.actionCode = (String)response.get("actionCode");
    }

    public String getActionCode() {
        return this.actionCode;
    }

    public String toString() {
        return "WmPromotionAction [actionCode=" + this.actionCode + "]";
    }
}
