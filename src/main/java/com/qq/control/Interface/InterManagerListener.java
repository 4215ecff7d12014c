/*
 * Events of an interstitial source, from request through load, show, click and close. Each carries
 * an LtvBean and the call site, and failures add a code, message and ad source id. onAdUserLtv
 * reports revenue.
 */
package com.qq.control.Interface;

import com.qq.tools.obtainconfig.configBean.LtvBean;

public interface InterManagerListener {
    void onInterstitialRequest(String callSite, LtvBean ltvBean);
    void onInterstitialLoaded(LtvBean ltvBean, String callSite);
    void onInterstitialLoadedFailed(LtvBean ltvBean, int code, String msg, String adSourceId, String callSite);
    void onInterstitialShow(LtvBean ltvBean, String callSite);
    void onInterstitialPlayFailed(LtvBean ltvBean, int code, String msg, String adSourceId, String callSite);
    void onInterstitialClick(LtvBean ltvBean, String callSite);
    void onInterstitialClose(LtvBean ltvBean, String callSite);
    void onAdUserLtv(LtvBean ltvBean);
}
