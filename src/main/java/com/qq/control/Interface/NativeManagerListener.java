/*
 * Events of a native ad source from request to close; a load hands over both the LtvBean and the
 * rendered view, and a failure gives a code and message.
 */
package com.qq.control.Interface;

import android.view.View;
import com.qq.tools.obtainconfig.configBean.LtvBean;

public interface NativeManagerListener {
    void onNativeRequest();
    void onAdLoad(LtvBean ltvBean, View view);
    void onLoadFailed(int code, String errorMessage);
    void onNativeImpression(LtvBean ltvBean);
    void onPlayFailed(String what, String scenes);
    void onClick(LtvBean ltvBean);
    void onClose(LtvBean ltvBean);
    void onAdUserLtv(LtvBean ltvBean);
}
