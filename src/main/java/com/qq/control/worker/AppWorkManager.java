/*
 * A lazily created singleton whose one action so far is to log, under the SDK tag, the class name
 * of the activity passed to the rewarded-video start call.
 */
package com.qq.control.worker;

import android.app.Activity;

import com.qq.tools.Util_Loggers;

public class AppWorkManager {
    private static AppWorkManager instance;

    public static synchronized AppWorkManager instance() {
        if (instance == null) {
            instance = new AppWorkManager();
        }
        return instance;
    }

    /**
     * Notes the activity that rewarded-video loads fill for.
     */
    public void startRvWorkManager(Activity activity) {
        // The activity must not be null, because its simple class name is read for the log line.
        Util_Loggers.LogE("startRvWorkManager " + activity.getClass().getSimpleName());
    }
}
