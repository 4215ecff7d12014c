/*
 * Contract for one interstitial-style source, set up with an id, an auto-load flag and an index,
 * then loaded, checked with hasIs and shown for a scene.
 */
package com.qq.control.Interface;

import android.app.Activity;

public interface IInAd {
    void setIsManagerListener(InterManagerListener listener);
    void init(String interId, boolean isAutoLoaded, int idx);
    void loadIs(Activity act);
    boolean hasIs();
    void showIs(Activity act, String scenes);
    void destroy();
    void setAdsFilterNetwork(String filter);
    double getEcpm();
    void setInterAdsGroup(String from, String to);
}
