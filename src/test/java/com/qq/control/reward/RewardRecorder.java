/*
 * Records each rewarded-video load and state callback as a string in one list, so tests can assert
 * order and content.
 */
package com.qq.control.reward;

import com.qq.control.Interface.RewardAdLoadListener;
import com.qq.control.Interface.RewardVideoStateListener;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's rewarded-video listeners, recording each call.
 */
class RewardRecorder implements RewardAdLoadListener, RewardVideoStateListener {
    final List<String> calls = new ArrayList<>();

    /**
     * Each load entry gives the platform code and then the LtvBean eCPM, as in "loaded 6 3.1".
     */
    public void onLoaded(LtvBean ltvBean, int platformCode) { calls.add("loaded " + platformCode + " " + ltvBean.getEcpm()); }
    /**
     * A failure records only the platform code.
     */
    public void onLoadFailed(String msg, int platformCode) { calls.add("failed " + platformCode); }
    public void onOpen() { calls.add("open"); }
    public void onPlayFailed(String msg) { calls.add("playFailed"); }
    public void onClick() { calls.add("click"); }
    public void onComplete(String msg) { calls.add("complete"); }
    public void onUserRewarded(String msg) { calls.add("rewarded"); }
    public void onClose() { calls.add("close"); }
}
