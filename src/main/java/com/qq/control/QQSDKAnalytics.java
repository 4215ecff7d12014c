package com.qq.control;

import com.qq.tools.Util_Loggers;

import org.json.JSONObject;

/**
 * The analytics service is not part of this project: events and user properties are logged.
 */
public class QQSDKAnalytics {
    private static final String TAG = "QQSDKAnalytics";
    private static QQSDKAnalytics instance;

    public static synchronized QQSDKAnalytics instance() {
        if (instance == null) {
            instance = new QQSDKAnalytics();
        }
        return instance;
    }

    public void logTaskEvent(String name, String paramsJson) {
        Util_Loggers.LogE(TAG, name + " " + paramsJson);
    }

    public void setUserProperty(JSONObject properties, boolean once) {
        Util_Loggers.LogE(TAG, "user_property " + properties + " once=" + once);
    }
}
