/*
 * Wraps one AppLovin MAX interstitial ad unit behind the IInAd interface and forwards each SDK
 * event to an InterManagerListener as an LtvBean. The caller sets the listener and calls init
 * before loadIs, since loadIs reports to the listener at once and needs the id. loadIs builds a
 * fresh MaxInterstitialAd on the main thread, wires both SDK listeners and starts the load. showIs
 * records the scene that later callbacks report and shows the ad once it is ready. When
 * auto-loading is on, a display or a failed display posts a new load that reuses the activity kept
 * in a weak reference.
 */
package com.qq.ads.max.MaxInterstitialad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.qq.ads.InitAdsImpl;
import com.qq.control.Interface.IInAd;
import com.qq.control.Interface.InterManagerListener;
import com.qq.tools.Util_Loggers;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MaxInterImpl implements IInAd {
    private String mInterstitialId;

    private MaxInterstitialAd intersAd;
    private WeakReference<Activity> mRefAct;
    /**
     * When true, the next ad is requested as soon as one is displayed or fails to display.
     */
    private boolean mIsAutoLoaded = true;
    /**
     * Scene from the last showIs call; it is null until then, so request and load events before
     * the first show carry a null scene.
     */
    private String mScenes;
    private InterManagerListener mListener;

    /**
     * Revenue times 1000 of the loaded ad, set on load and reset to 0 when a show starts, so
     * getEcpm returns 0 during a show unless a newer ad has loaded.
     */
    private double mAdECpm = 0;

    @Override
    public void setIsManagerListener(InterManagerListener adListener) {
        mListener = adListener;
    }

    @Override
    public void init(String interId, boolean isAutoLoaded, int idx) {
        mInterstitialId = interId;
        mIsAutoLoaded = isAutoLoaded;
    }

    @Override
    public void loadIs(final Activity activity) {
        if (TextUtils.isEmpty(mInterstitialId)) {
            log("插屏广告id不能为空....");
            return;
        }

        // Called off the main thread, the method re-posts itself onto the UI thread and returns;
        // the repeated call passes this check and does the work.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            activity.runOnUiThread(() -> loadIs(activity));
            return;
        }

        LtvBean ltvBean = new LtvBean("max", "inter", "USD");
        mRefAct = new WeakReference<>(activity);
        // The request is reported before the ad object exists, with a bean holding only network,
        // ad type and currency.
        mListener.onInterstitialRequest(mScenes, ltvBean);
        // Each load builds a new MaxInterstitialAd from the weakly held activity.
        intersAd = new MaxInterstitialAd(mInterstitialId, mRefAct.get());
        intersAd.setListener(maxAdListener);
        intersAd.setRevenueListener(maxAdRevenueListener);
        intersAd.loadAd();
    }

    @Override
    public boolean hasIs() {
        if (intersAd == null)
            return false;
        return intersAd.isReady();
    }

    @Override
    public void showIs(Activity activity, String scene) {
        mScenes = scene;
        // Reset before the null check, so scene and eCPM change even when there is no ad to show.
        mAdECpm = 0;
        if (intersAd == null)
            return;
        // Readiness is checked again on the UI thread; if the ad is not ready, nothing is shown
        // and no listener event follows.
        activity.runOnUiThread(() -> {
            if (hasIs())
                intersAd.showAd(activity);
        });
    }

    @Override
    public void destroy() {
        // Nulling the field makes hasIs return false and showIs do nothing until the next loadIs.
        if (intersAd != null) {
            intersAd.destroy();
            intersAd = null;
        }
    }

    @Override
    public double getEcpm() {
        return mAdECpm;
    }

    @Override
    public void setInterAdsGroup(String from, String to) {
    }

    @Override
    public void setAdsFilterNetwork(String network) {
    }

    /**
     * Posts the reload instead of calling it directly, so it runs after the current SDK callback
     * has returned, with the activity from the last loadIs.
     */
    void loadInter() {
        log("插屏广告延迟加载...");
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadIs(mRefAct.get());
            }
        });
    }

    private void log(String log) {
        Util_Loggers.LogE(log);
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            LtvBean ltvBean = new LtvBean("max", "inter", "USD");
            // Long division truncates the latency to whole seconds, for example 1800 ms gives 1.
            ltvBean.setAdDuration(ad.getRequestLatencyMillis() / 1000L);
            ltvBean.setNetworkName(ad.getNetworkName());
            ltvBean.setAdUnitId(ad.getNetworkPlacement());
            ltvBean.setPlacementId(ad.getAdUnitId());
            ltvBean.setPolymericNetwork("max");
            // Revenue is per impression, so times 1000 gives the per-mille value; a revenue of
            // 0.0025 becomes 2.5 before formatting.
            mAdECpm = Util_Time.getDecimalFormat(ad.getRevenue() * 1000D);
            log("插屏广告加载成功..." + "ecpm = " + mAdECpm + "getRevenue====" + ad.getRevenue() + "instanceId====" + ad.getNetworkPlacement());
            ltvBean.setEcpm(mAdECpm);
            mListener.onInterstitialLoaded(ltvBean, mScenes);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("插屏广告onAdDisplayed" + ad.toString());
            // onAssembleData builds the bean for display, hide, click and revenue events from the
            // ad and the current scene.
            LtvBean ltvBean = InitAdsImpl.onAssembleData(ad, "inter", mScenes);
            mListener.onInterstitialShow(ltvBean, mScenes);
            // Auto-load starts on display rather than on hide, so the next ad can load while this
            // one is on screen.
            if (mIsAutoLoaded)
                loadInter();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // The shown ad is used up, so its eCPM no longer applies, unless the auto-load started
            // on display has already made the next ad ready.
            if (!hasIs())
                mAdECpm = 0;
            LtvBean ltvBean = InitAdsImpl.onAssembleData(ad, "inter", mScenes);
            mListener.onInterstitialClose(ltvBean, mScenes);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            LtvBean ltvBean = InitAdsImpl.onAssembleData(ad, "inter", mScenes);
            mListener.onInterstitialClick(ltvBean, mScenes);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            // No MaxAd exists on a load failure, so only latency and the mediated network's error
            // code and message are reported. The ad unit id is passed through.
            LtvBean ltvBean = new LtvBean("max", "inter", "USD");
            ltvBean.setAdDuration(maxError.getRequestLatencyMillis() / 1000L);
            Map<String, Object> otherArgs = new HashMap();
            otherArgs.put("network_code", maxError.getMediatedNetworkErrorCode());
            otherArgs.put("network_msg", maxError.getMediatedNetworkErrorMessage());
            ltvBean.setOtherArgs(otherArgs);
            mListener.onInterstitialLoadedFailed(ltvBean, maxError.getCode(), maxError.getMessage(), adUnitId, mScenes);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
            LtvBean ltvBean = new LtvBean("max", "inter", "USD");
            ltvBean.setAdDuration(ad.getRequestLatencyMillis() / 1000L);
            Map<String, Object> otherArgs = new HashMap();
            otherArgs.put("network_code", maxError.getMediatedNetworkErrorCode());
            otherArgs.put("network_msg", maxError.getMediatedNetworkErrorMessage());
            ltvBean.setOtherArgs(otherArgs);
            ltvBean.setNetworkName(ad.getNetworkName());
            ltvBean.setAdUnitId(ad.getNetworkPlacement());
            ltvBean.setPlacementId(ad.getAdUnitId());
            // The failed ad's eCPM goes only into the bean; mAdECpm keeps its value.
            ltvBean.setEcpm(Util_Time.getDecimalFormat(ad.getRevenue() * 1000D));
            mListener.onInterstitialPlayFailed(ltvBean, maxError.getCode(), maxError.getMessage(), ad.getAdUnitId(), mScenes);
            // A new load is posted after a failed display as well as after a successful one.
            if (mIsAutoLoaded)
                loadInter();
        }
    };

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            // Revenue events without an ad or network name are dropped, so no LTV is reported for
            // them.
            if (ad == null || ad.getNetworkName() == null)
                return;
            LtvBean ltvBean = InitAdsImpl.onAssembleData(ad, "inter", mScenes);
            mListener.onAdUserLtv(ltvBean);
            log("插屏广告价值" + " networkName = " + ltvBean.getNetworkName() + "adUnitId  = " + ltvBean.getAdUnitId()
                    + "eCpm = " + (ltvBean.getEcpm()) + " revenue = " + (ltvBean.getRevenue()) + "isBid = ");
        }
    };

}
