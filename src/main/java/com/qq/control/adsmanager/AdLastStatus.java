package com.qq.control.adsmanager;

/**
 * The result of the last load: none yet, loaded, or no fill.
 */
public enum AdLastStatus {
    LAST_DEFAULT, LAST_LOADED, LAST_NO_FILL
}
