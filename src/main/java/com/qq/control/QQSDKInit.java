/*
 * Lazily created singleton that reads remote config values from the settings store and treats a
 * value as ready only when it is non-null and non-empty.
 */
package com.qq.control;

import android.text.TextUtils;

import com.qq.tools.savedata.Util_CommPrefers;

/**
 * Reads the cached remote config from the settings store.
 */
public class QQSDKInit {
    private static QQSDKInit instance;

    public static synchronized QQSDKInit instance() {
        if (instance == null) {
            instance = new QQSDKInit();
        }
        return instance;
    }

    public String getRemoteValue(String key) {
        return Util_CommPrefers.getStringByKey(key);
    }

    /**
     * A blank string such as " " counts as ready here; QQSDKAds then falls back to its default
     * through its NumberFormatException catch.
     */
    public boolean checkReady(String value) {
        return !TextUtils.isEmpty(value);
    }
}
