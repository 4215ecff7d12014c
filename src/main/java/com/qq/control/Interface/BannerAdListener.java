/*
 * Callbacks of a banner ad; impression and revenue events carry an LtvBean.
 */
package com.qq.control.Interface;

import com.qq.tools.obtainconfig.configBean.LtvBean;

public interface BannerAdListener {
    void onLoaded();
    void onFailed(String msg);
    void onClick();
    void onImpression(LtvBean ltvBean);
    void onAdUserLtv(LtvBean ltvBean);
    void onClose();
}
