/*
 * Display events of a native ad: open, play failure, click, close.
 */
package com.qq.control.Interface;


public interface NativeAdStateListener {
    void onOpen();
    void onPlayFailed(String msg);
    void onClick();
    void onClose();
}
