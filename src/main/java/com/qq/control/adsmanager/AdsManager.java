/*
 * Singleton that turns ad manager reports into analytics events. baseReport stamps a success flag
 * onto each object of a JSON array and logs it under category_name. onUserLtvEvent flattens an
 * LtvBean into an ad_revenue event. Both catch any failure and only log it, so a malformed report
 * never reaches analytics and never throws to the caller.
 */
package com.qq.control.adsmanager;

import com.qq.control.QQSDKAnalytics;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the managers' task reports and the ad revenue events to analytics.
 */
public class AdsManager {
    private static AdsManager instance;
    private boolean mIsNativeHide;

    public static synchronized AdsManager instance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * One event, named category_name, whose params each carry the result.
     */
    public void baseReport(String category, String name, boolean success, String paramsJson) {
        // For example, category "task", name "result", success false and [{"ad_type":"reward"}]
        // log the event task_result with [{"ad_type":"reward","success":false}].
        try {
            JSONArray params = new JSONArray(paramsJson);
            for (int i = 0; i < params.length(); i++) {
                // getJSONObject throws if an element is not an object, and then the whole event is
                // dropped, not just that element.
                params.getJSONObject(i).put("success", success);
            }
            QQSDKAnalytics.instance().logTaskEvent(category + "_" + name, params.toString());
        } catch (Exception e) {
            Util_Loggers.LogE("baseReport error = " + e.getMessage());
        }
    }

    /**
     * A null ltvBean throws on the first getter and is caught, so no event is sent.
     */
    public void onUserLtvEvent(LtvBean ltvBean) {
        try {
            JSONObject params = new JSONObject();
            params.put("mediation", ltvBean.getMediationType());
            params.put("ad_type", ltvBean.getAdType());
            params.put("currency", ltvBean.getCurrency());
            params.put("network_name", ltvBean.getNetworkName());
            params.put("placement_id", ltvBean.getPlacementId());
            // The bean's ad unit id is reported under the key instance_id, not under an ad-unit
            // key.
            params.put("instance_id", ltvBean.getAdUnitId());
            params.put("revenue", ltvBean.getRevenue());
            params.put("ecpm", ltvBean.getEcpm());
            params.put("scenes", ltvBean.getScene());
            QQSDKAnalytics.instance().logTaskEvent("ad_revenue", params.toString());
        } catch (Exception e) {
            Util_Loggers.LogE("onUserLtvEvent error = " + e.getMessage());
        }
    }

    public boolean ismIsNativeHide() {
        return mIsNativeHide;
    }
}
