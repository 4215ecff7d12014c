/*
 * Playback events of a rewarded video; RvPollingWrapper passes the scene string to onUserRewarded.
 */
package com.qq.control.Interface;


public interface RewardVideoStateListener {
    void onOpen();
    void onPlayFailed(String msg);
    void onClick();
    void onComplete(String msg);
    void onUserRewarded(String msg);
    void onClose();
}
