/*
 * Playback events of a shown interstitial: open, play failure, click, close.
 */
package com.qq.control.Interface;


public interface InterAdStateListener {
    void onOpen();
    void onPlayFailed(String msg);
    void onClick();
    void onClose();
}
