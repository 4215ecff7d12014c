package com.qq.control.adsmanager;

/**
 * Base of the ad classes: the cached eCPM, the segment group, the source flag, the country and
 * the load state.
 */
public class AdsInstance {
    protected double mECpm;
    protected int mGroup;
    protected String mFlag = "";
    protected String countryCode = "";
    private int loadState = 1;

    public void setFlag(String flag) {
        mFlag = flag;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }
}
