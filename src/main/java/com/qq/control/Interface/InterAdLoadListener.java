/*
 * Load outcome of an interstitial: loaded with its LtvBean, or failed with a message.
 */
package com.qq.control.Interface;

import com.qq.tools.obtainconfig.configBean.LtvBean;

public interface InterAdLoadListener {
    void onLoaded(LtvBean ltvBean);
    void onLoadFailed(String msg);
}
