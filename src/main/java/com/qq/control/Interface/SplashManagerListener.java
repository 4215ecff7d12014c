/*
 * Events of a splash ad source; request, load, failure and impression carry a flag string, while
 * click and close carry nothing.
 */
package com.qq.control.Interface;

import com.qq.tools.obtainconfig.configBean.LtvBean;

public interface SplashManagerListener {
    void onSplashRequest(String flag);
    void onAdLoad(LtvBean ltvBean, String flag);
    void onFailed(int code, String msg, String flag);
    void onSplashImpression(LtvBean ltvBean, String flag);
    void onAdUserLtv(LtvBean ltvBean);
    void onClick();
    void onClose();
}
