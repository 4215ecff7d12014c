/*
 * Events of one rewarded-video source, each with the pid and group, and all but request-less ones
 * with an LtvBean. RvPollingWrapper listens to these and updates its status code on most of them.
 * It forwards them to its load or state listener, to the host callback and to analytics.
 */
package com.qq.control.Interface;

import com.qq.tools.obtainconfig.configBean.LtvBean;

public interface RvManagerListener {
    void onRewardVideoRequest(String pid, LtvBean ltvBean, int group);
    void onRewardVideoLoaded(String pid, LtvBean ltvBean, String scenes, int group);
    void onUserRewarded(String pid, LtvBean ltvBean, String scenes, int group);
    void onRewardVideoLoadedFailed(String pid, LtvBean ltvBean, int code, String message, String scenes, int group);
    void onRewardVideoShow(String pid, LtvBean ltvBean, String scenes, int group);
    void onRewardVideoPlayFailed(String pid, LtvBean ltvBean, int code, String message, String scenes, int group);
    void onRewardVideoClick(String pid, LtvBean ltvBean, String scenes, int group);
    void onRewardVideoClose(String pid, LtvBean ltvBean, String scenes, int group);
    void onAdUserLtv(LtvBean ltvBean, int group);
}
