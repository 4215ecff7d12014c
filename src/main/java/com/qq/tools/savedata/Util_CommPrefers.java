/*
 * Reads and writes string settings in one private SharedPreferences file, fetched from the running
 * Application on each call. The ad-id getters are fixed keys over the same store.
 */
package com.qq.tools.savedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.tools.ToolsUtil;

/**
 * The one store of a host's settings: the app ids, the ads config and the cached remote values.
 */
public class Util_CommPrefers {
    private static final String PREFS_NAME = "qq_sdk_prefs";

    private static SharedPreferences prefs() {
        return ToolsUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringByKey(String key) {
        // A missing key reads as the empty string, never null, so callers such as
        // ConfigurationList must treat empty as unset.
        return prefs().getString(key, "");
    }

    public static void setStringByKey(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read that
        // follows sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getAdInterstitialId() {
        return getStringByKey("ad_interstitial_id");
    }

    public static String getAdNativeId() {
        return getStringByKey("ad_native_id");
    }

    public static String getAdRewardId1() {
        return getStringByKey("ad_reward_id1");
    }

    public static String getAdRewardId2() {
        return getStringByKey("ad_reward_id2");
    }
}
