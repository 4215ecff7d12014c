/*
 * Forwards every IRvAd call to one implementation, chosen lazily on first use. When
 * InitAdsImpl.ismIsopenLimit() is true, that implementation is a single ToponRewardImpl; otherwise
 * it is the AllRewardImpl composite.
 */
package com.qq.ads.rewardad;

import android.app.Activity;

import com.qq.ads.InitAdsImpl;
import com.qq.ads.topon.toponRewardad.ToponRewardImpl;
import com.qq.control.Interface.IRvAd;
import com.qq.control.Interface.RvManagerListener;
import com.qq.tools.Util_Loggers;

public class RewardImpl implements IRvAd {
    /**
     * Static, so all RewardImpl objects share one delegate.
     */
    static IRvAd iRvAd;

    private static String mRvId ="";
    /**
     * The choice is made only while the field is null. Once cached, later changes to the limit
     * flag do not switch implementations, and every forwarding method reaches the same object,
     * including the init and listener calls it received earlier.
     */
    public static IRvAd createRvAd(){
        if (iRvAd == null) {
            if (InitAdsImpl.ismIsopenLimit()){
                iRvAd =  new ToponRewardImpl();
            }else {
                iRvAd =  new AllRewardImpl();
            }
        }
        return iRvAd;
    }


    private void log(Object msg) {
        Util_Loggers.LogE(msg.toString());
    }

    @Override
    public void setAdsGroup(int group) {
        createRvAd().setAdsGroup(group);
    }

    @Override
    public void init(String rvId, boolean isAutoLoaded) {
        createRvAd().init(rvId,isAutoLoaded);
    }

    @Override
    public void setFlag(String placeId) {
        createRvAd().setFlag(placeId);
    }

    @Override
    public double ecpm() {
        return createRvAd().ecpm();
    }

    @Override
    public int group() {
        return createRvAd().group();
    }

    @Override
    public boolean isOKState() {
        return createRvAd().isOKState();
    }

    @Override
    public double getLoadTime() {
        return createRvAd().getLoadTime();
    }

    @Override
    public String countryCode() {
        return createRvAd().countryCode();
    }

    @Override
    public void setIsFlowAd(boolean isFlowAd) {
        createRvAd().setIsFlowAd(isFlowAd);
    }

    @Override
    public void setRvManagerListener(RvManagerListener listener) {
        createRvAd().setRvManagerListener(listener);
    }

    @Override
    public void loadRv(Activity act) {
        createRvAd().loadRv(act);
    }

    @Override
    public boolean hasRv() {
        return createRvAd().hasRv();
    }

    @Override
    public void showRV(Activity act, String scenes) {
        createRvAd().showRV(act,scenes);
    }

    @Override
    public String getAdLoadId() {
        return createRvAd().getAdLoadId();
    }

    @Override
    public void clearRv() {
        createRvAd().clearRv();
    }

    @Override
    public void setRewardPlatformCode(String code) {
        createRvAd().setRewardPlatformCode(code);
    }

    @Override
    public String clcWhoHigh() {
        return createRvAd().clcWhoHigh();
    }

    /**
     * Ignored, unlike the other methods: the round count is not forwarded to the delegate.
     */
    @Override
    public void setPollTimes(int times) {

    }
}
