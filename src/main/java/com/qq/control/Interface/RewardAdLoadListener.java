/*
 * Load outcome of a rewarded video; RvPollingWrapper passes its group as platformCode.
 */
package com.qq.control.Interface;

import com.qq.tools.obtainconfig.configBean.LtvBean;

public interface RewardAdLoadListener {
    void onLoaded(LtvBean ltvBean, int platformCode);
    void onLoadFailed(String msg, int platformCode);
}
