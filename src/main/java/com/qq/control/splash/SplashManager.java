package com.qq.control.splash;

import com.qq.tools.ToolsUtil;

public class SplashManager {
    private static SplashManager instance;
    private long mLastAdTime;

    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    /**
     * Another full-screen ad has just closed: the last splash-ad time is now.
     */
    public void resetLastAdTime() {
        mLastAdTime = ToolsUtil.getCurrentTimeMillis();
    }
}
