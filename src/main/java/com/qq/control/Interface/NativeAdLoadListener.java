/*
 * Load outcome of a native ad: the filled view, or a code and message.
 */
package com.qq.control.Interface;

import android.view.View;

public interface NativeAdLoadListener {
    void onLoaded(View view);
    void onLoadFailed(int code, String msg);
}
