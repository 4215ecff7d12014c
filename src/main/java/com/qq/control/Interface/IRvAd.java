/*
 * Contract for one rewarded-video source. RvPollingWrapper creates an implementation by class name
 * and calls init, setIsFlowAd and setRvManagerListener in that order. It later loads with loadRv
 * and calls showRV only while isOKState holds.
 */
package com.qq.control.Interface;

import android.app.Activity;

public interface IRvAd {
    void setAdsGroup(int group);
    void init(String rvId, boolean isAutoLoaded);
    void setFlag(String flag);
    double ecpm();
    int group();
    boolean isOKState();
    double getLoadTime();
    String countryCode();
    void setIsFlowAd(boolean isFlowAd);
    void setRvManagerListener(RvManagerListener listener);
    void loadRv(Activity act);
    boolean hasRv();
    void showRV(Activity act, String scenes);
    String getAdLoadId();
    void clearRv();
    void setRewardPlatformCode(String code);
    String clcWhoHigh();
    void setPollTimes(int times);
}
