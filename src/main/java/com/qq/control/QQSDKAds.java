/*
 * Reads A/B buckets from the cached remote config as integers, falling back to the caller's
 * default when the value is empty or not a number.
 */
package com.qq.control;

/**
 * The remote A/B buckets, as numbers.
 */
public class QQSDKAds {
    private static QQSDKAds instance;

    public static synchronized QQSDKAds instance() {
        if (instance == null) {
            instance = new QQSDKAds();
        }
        return instance;
    }

    /**
     * The value is trimmed before parsing, so " 2 " gives 2, while a null, empty or non-numeric
     * value such as "x" gives def.
     */
    public int getAdsAB(String key, int def) {
        String value = QQSDKInit.instance().getRemoteValue(key);
        try {
            return QQSDKInit.instance().checkReady(value) ? Integer.parseInt(value.trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getSDKAB(int def) {
        return getAdsAB("sdk_ab", def);
    }
}
