/*
 * A test listener that turns each rewarded-video callback into a string of event, mediation type
 * and eCPM, added to calls in call order. It also keeps the bean from the last show. Request and
 * click callbacks record nothing, so tests can compare exact call lists without them.
 */
package com.qq.ads.rewardad;

import com.qq.control.Interface.RvManagerListener;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each rewarded-video event as "event mediation eCPM".
 */
class RvRecorder implements RvManagerListener {
    final List<String> calls = new ArrayList<>();
    LtvBean shown;

    private void add(String event, LtvBean bean) {
        // A MAX show at eCPM 9.0 records "show max 9.0", because a double always prints with its
        // decimal point.
        calls.add(event + " " + bean.getMediationType() + " " + bean.getEcpm());
    }

    public void onRewardVideoRequest(String pid, LtvBean ltvBean, int group) { }
    public void onRewardVideoLoaded(String pid, LtvBean ltvBean, String scenes, int group) { add("loaded", ltvBean); }
    public void onUserRewarded(String pid, LtvBean ltvBean, String scenes, int group) { add("rewarded", ltvBean); }
    public void onRewardVideoLoadedFailed(String pid, LtvBean ltvBean, int code, String message, String scenes, int group) { add("failed", ltvBean); }
    public void onRewardVideoShow(String pid, LtvBean ltvBean, String scenes, int group) { shown = ltvBean; add("show", ltvBean); }
    public void onRewardVideoPlayFailed(String pid, LtvBean ltvBean, int code, String message, String scenes, int group) { add("playFailed", ltvBean); }
    public void onRewardVideoClick(String pid, LtvBean ltvBean, String scenes, int group) { }
    public void onRewardVideoClose(String pid, LtvBean ltvBean, String scenes, int group) { add("close", ltvBean); }
    public void onAdUserLtv(LtvBean ltvBean, int group) { add("ltv", ltvBean); }
}
