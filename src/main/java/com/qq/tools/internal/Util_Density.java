/*
 * Reads the status and navigation bar heights from the platform's dimension resources and the
 * screen height from display metrics, all in pixels.
 */
package com.qq.tools.internal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels.
 */
public class Util_Density {
    public static int getStatusBarHeight(Activity activity) {
        return dimen(activity.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimen(activity.getResources(), "navigation_bar_height");
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static int dimen(Resources resources, String name) {
        // getIdentifier gives 0 when the android package has no dimen of that name, so the height
        // falls back to 0 instead of failing on lookup.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
