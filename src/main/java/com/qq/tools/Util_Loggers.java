/*
 * Sends every SDK message to Logcat at error level, under the fixed QQSDK tag unless the caller
 * names its own.
 */
package com.qq.tools;

import android.util.Log;

/**
 * Writes the SDK's messages to Logcat.
 */
public class Util_Loggers {
    private static final String TAG = "QQSDK";

    public static void LogE(String msg) {
        LogE(TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
