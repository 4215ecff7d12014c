/*
 * Wraps one JSON object from the config's list and reads each ad id by key on every call, so the
 * getters reflect the object as it is stored.
 */
package com.qq.tools.obtainconfig.configBean;

import org.json.JSONObject;

/**
 * One ad network's entry of the ads config.
 */
public class AdsList {
    /**
     * The public constructor keeps this empty object, so every getter then returns null.
     */
    private JSONObject json = new JSONObject();

    public AdsList() {
    }

    AdsList(JSONObject json) {
        this.json = json;
    }

    private String value(String name) {
        // With null as the fallback, a missing key reads as null rather than an empty string, so
        // callers can tell an absent id from a blank one.
        return json.optString(name, null);
    }

    public String getType() {
        return value("type");
    }

    public String getAppKey() {
        return value("appKey");
    }

    public String getInterId() {
        return value("interId");
    }

    public String getInterId1() {
        return value("interId1");
    }

    public String getRewardId() {
        return value("rewardId");
    }

    public String getRewardId1() {
        return value("rewardId1");
    }

    public String getBannerId() {
        return value("bannerId");
    }

    public String getSplashId() {
        return value("splashId");
    }

    public String getNativeId() {
        return value("nativeId");
    }
}
