/*
 * Fronts interstitial ads by forwarding every IInAd call to one shared implementation built on
 * first use. createInAd picks that implementation from the SDK A/B bucket and the open-limit flag.
 * Because the choice sits in a static field, the first call to any method fixes it for every
 * InterImpl in the process.
 */
package com.qq.ads.interstitialad;

import android.app.Activity;

import com.qq.ads.InitAdsImpl;
import com.qq.ads.topon.toponInterstitialad.ToponInterImpl;
import com.qq.control.Interface.IInAd;
import com.qq.control.Interface.InterManagerListener;
import com.qq.control.QQSDKAds;
import com.qq.tools.Util_Loggers;
import com.qq.tools.constant.CommonConstants;

public class InterImpl implements IInAd {
    /**
     * Static and never cleared, so later changes to the A/B bucket or the limit flag do not switch
     * the implementation.
     */
    static IInAd iInAd;

    public static IInAd createInAd() {
        if (iInAd == null) {
            // Only bucket b without the open limit gets the combined AllInterImpl. Bucket b with
            // the limit, and every other bucket, get ToponInterImpl alone.
            int sdkAB = QQSDKAds.instance().getSDKAB(CommonConstants.ABNums.a);
            if (sdkAB == CommonConstants.ABNums.b) {
                if (InitAdsImpl.ismIsopenLimit()){
                    iInAd = new ToponInterImpl();
                }else {
                    iInAd = new AllInterImpl();
                }
            } else {
                iInAd = new ToponInterImpl();
            }
        }
        return iInAd;
    }

    private void log(String log) {
        Util_Loggers.LogE(log);
    }

    @Override
    public void setIsManagerListener(InterManagerListener eventListener) {
        createInAd().setIsManagerListener(eventListener);
    }

    @Override
    public void init(String interId, boolean isAutoLoaded, int idx) {
        createInAd().init(interId,isAutoLoaded,idx);
    }

    @Override
    public void loadIs(Activity act) {
        createInAd().loadIs(act);
    }

    @Override
    public boolean hasIs() {
        return createInAd().hasIs();
    }

    @Override
    public void showIs(Activity activity, String scene) {
        createInAd().showIs(activity,scene);
    }

    @Override
    public void destroy() {
        createInAd().destroy();
    }

    @Override
    public void setAdsFilterNetwork(String filter) {
        createInAd().setAdsFilterNetwork(filter);
    }

    @Override
    public double getEcpm() {
        return createInAd().getEcpm();
    }

    @Override
    public void setInterAdsGroup(String from, String to) {
        createInAd().setInterAdsGroup(from, to);
    }
}
