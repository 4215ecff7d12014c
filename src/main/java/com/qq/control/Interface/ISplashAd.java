/*
 * Contract for a splash ad source that either loads and shows in one call, or loads first and
 * shows into a container later; container size is set separately.
 */
package com.qq.control.Interface;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISplashAd {
    void setSplashManagerListener(SplashManagerListener listener);
    void init(Activity act, String appId, boolean isAutoLoaded);
    void loadAdAndShow(Activity act, ViewGroup container, String scenes);
    void loadSplash(Activity act);
    void ShowSplash(Activity act, ViewGroup container, String scenes);
    boolean isReady();
    double getEcpm();
    void setSplashContainerSize(int width, int height);
}
