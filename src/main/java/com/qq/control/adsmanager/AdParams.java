package com.qq.control.adsmanager;

import com.qq.tools.Util_Loggers;

/**
 * Base of the ad managers: the ad type written into every report, and the code that marks a
 * report without a result code.
 */
public class AdParams {
    protected String AdType = "";
    protected final int defaultCode = -1;

    public void setAdType(String adType) {
        AdType = adType;
    }

    protected void log(String msg) {
        Util_Loggers.LogE(AdType + " " + msg);
    }
}
