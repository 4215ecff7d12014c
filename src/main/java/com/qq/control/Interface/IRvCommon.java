/*
 * Contract for a rewarded-video front end with an auto-load switch, a load listener, a platform
 * code and a top eCPM; showRv returns an int and reports playback to a RewardVideoStateListener.
 */
package com.qq.control.Interface;

import android.app.Activity;

public interface IRvCommon {
    boolean ismAdAutoLoaded();
    void setAdAutoLoaded(boolean isAdAutoLoaded);
    void setRewardPlatformCode(String pCode);
    void setRewardAdLoadListener(RewardAdLoadListener adLoadListener);
    void init();
    void loadReward(Activity activity, RewardAdLoadListener adLoadListener);
    double getAdRvMaxECpm();
    boolean ismRvLoadStates();
    int showRv(Activity activity, String adPositionId, RewardVideoStateListener rewardVideoStateListener);
    void destroyRewardAdListeners();
}
