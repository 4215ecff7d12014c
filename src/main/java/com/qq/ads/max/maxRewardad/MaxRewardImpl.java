/*
 * Wraps one AppLovin MAX rewarded ad unit behind IRvAd and reports each SDK event to a
 * RvManagerListener with the flag, scene and group held in the AdsInstance base. The listener must
 * be set and init called before loadRv, which on the main thread gets the MaxRewardedAd for the
 * id, wires both SDK listeners and starts the load. A successful load sets the load state to 3 and
 * stores the eCPM, which isOKState and ecpm expose to the caller choosing between ads; clearRv
 * destroys the ad and sets the state back to 1. The poll count set from outside is stamped on
 * request, load, load-failure and display beans. Auto-loading posts a new load after a display or
 * a failed display.
 */
package com.qq.ads.max.maxRewardad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.qq.ads.InitAdsImpl;
import com.qq.control.Interface.IRvAd;
import com.qq.control.Interface.RvManagerListener;
import com.qq.control.adsmanager.AdsInstance;
import com.qq.tools.Util_Loggers;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MaxRewardImpl extends AdsInstance implements IRvAd {
    private String mRewardAdId;
    private RvManagerListener mListener;
    // 激励视频
    private MaxRewardedAd maxRewardedAd;
    private boolean mIsAutoLoaded = true;
    private WeakReference<Activity> mRefAct;
    /**
     * Scene from the last showRV call; until then events carry a null scene.
     */
    private String mScenes;
    //轮序次数
    private int pollTimes = 0;

    /**
     * Returns mECpm, which a successful load sets and setAdsGroup, showRV and clearRv reset to 0.
     */
    @Override
    public double ecpm() {
        return mECpm;
    }

    @Override
    public int group() {
        return mGroup;
    }

    @Override
    public boolean isOKState() {
        // load state 3: loaded successfully
        log("设置广告分组 isOKState S ==" + (getLoadState() == 3)+ hasRv());
        // The state alone stays 3 after the ad has been shown, so readiness is checked as well.
        return getLoadState() == 3 && hasRv();
    }

    @Override
    public String countryCode() {
        return "";
    }

    @Override
    public void setAdsGroup(int group) {
        log("设置广告分组 initCustomMap S ==" + group);
        // Moving to a new group clears the stored eCPM, so ecpm returns 0 until the next
        // successful load.
        this.mECpm = 0;
        this.mGroup = group;
    }

    @Override
    public void setIsFlowAd(boolean isFlowAd) {

    }

    @Override
    public void setRewardPlatformCode(String code) {

    }

    @Override
    public void setRvManagerListener(RvManagerListener listener) {
        mListener  = listener;
    }

    @Override
    public void init(String rvId, boolean isAutoLoaded) {
        mRewardAdId = rvId;
        mIsAutoLoaded = isAutoLoaded;
    }

    @Override
    public void loadRv(Activity activity) {
        if (TextUtils.isEmpty(mRewardAdId)) {
            log("激励广告id不能为空....");
            return;
        }
        // Off the main thread, the call re-posts itself to the UI thread and returns; the repeated
        // call does the work.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            activity.runOnUiThread(() ->  loadRv(activity));
            return;
        }
        mRefAct = new WeakReference<>(activity);
        LtvBean ltvBean = new LtvBean("max", "reward", "USD");
        ltvBean.setPoll(pollTimes);
        // The request is reported with the current poll count and group before the ad object is
        // obtained.
        mListener.onRewardVideoRequest(mScenes, ltvBean, mGroup);
        // The ad object is fetched through getInstance on every load rather than constructed.
        maxRewardedAd = MaxRewardedAd.getInstance(mRewardAdId, mRefAct.get());
        maxRewardedAd.setListener(maxRewardedAdListener);
        maxRewardedAd.setRevenueListener(maxAdRevenueListener);
        maxRewardedAd.loadAd();
    }

    /**
     * Posted so the reload runs after the current SDK callback returns; it reuses the activity
     * from the last loadRv(Activity) call.
     */
    public void loadRv() {
        log("激励广告延迟加载...");
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadRv(mRefAct.get());
            }
        });
    }

    @Override
    public boolean hasRv() {
        if (maxRewardedAd == null)
            return false;
        return maxRewardedAd.isReady();
    }

    @Override
    public void showRV(Activity activity, String scenes) {
        this.mScenes = scenes;
        // Cleared before the null check, so starting a show zeroes ecpm even when nothing can be
        // shown.
        this.mECpm = 0;
        if (maxRewardedAd == null)
            return;
        activity.runOnUiThread(() -> {
            // If the ad is not ready when the UI thread runs this, nothing is shown and no
            // listener event follows; the load state does not change.
            if (maxRewardedAd.isReady())
                maxRewardedAd.showAd(activity);
        });
    }

    @Override
    public String getAdLoadId() {
        return "";
    }

    @Override
    public double getLoadTime() {
        return 0.0;
    }


    @Override
    public void clearRv() {
        if (maxRewardedAd != null) {
            maxRewardedAd.destroy();
            maxRewardedAd = null;
        }
        // Besides destroying the ad, this resets eCPM and sets state 1, so isOKState is false
        // until onAdLoaded sets 3 again.
        mECpm = 0;
        setLoadState(1);
    }

    @Override
    public String clcWhoHigh() {
        Util_Loggers.LogE("到max激励胜出了，上一层拦了，应该走不到这里");
        return "";
    }

    @Override
    public void setPollTimes(int times) {
        this.pollTimes = times;
    }


    private void log(Object log) {
        Util_Loggers.LogE(log.toString());
    }

    private MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
            // The reward bean is built from the ad directly rather than through onAssembleData;
            // the same per-mille value is set as both ecpm and DkECpm, with the raw revenue kept
            // alongside.
            LtvBean ltvBean = new LtvBean("max", "reward", "USD");
            double revenue = ad.getRevenue();
            String netWorkName = ad.getNetworkName();
            String adUnitId = ad.getNetworkPlacement();
            double ecpm = Util_Time.getDecimalFormat(ad.getRevenue() * 1000D);
            ltvBean.setNetworkName(netWorkName);
            ltvBean.setAdUnitId(adUnitId);
            ltvBean.setPlacementId(ad.getAdUnitId());
            ltvBean.setRevenue(revenue);
            ltvBean.setScene(mScenes);
            ltvBean.setEcpm(ecpm);
            ltvBean.setDkECpm(ecpm);
            ltvBean.setPolymericNetwork("max");
            mListener.onUserRewarded(mFlag, ltvBean, mScenes, mGroup);
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            // eCPM is revenue times 1000, for example 0.004 gives 4.0 before formatting; it is
            // stored before the state is set to 3, so ecpm already holds the new value once the
            // state reads loaded.
            mECpm = Util_Time.getDecimalFormat(ad.getRevenue() * 1000D);
            log("激励广告加载成功..." + "ecpm = " + mECpm + "getRevenue====" + ad.getRevenue() + "instanceId====" + ad.getNetworkPlacement());
            setLoadState(3);
            LtvBean ltvBean = new LtvBean("max", "reward", "USD");
            // Long division truncates latency to whole seconds, for example 2500 ms gives 2.
            ltvBean.setAdDuration(ad.getRequestLatencyMillis() / 1000L);
            ltvBean.setNetworkName(ad.getNetworkName());
            ltvBean.setAdUnitId(ad.getNetworkPlacement());
            ltvBean.setPlacementId(ad.getAdUnitId());
            ltvBean.setEcpm(mECpm);
            ltvBean.setPoll(pollTimes);
            ltvBean.setPolymericNetwork("max");
            log(mFlag + "onVideoAdLoadSuccess =====原始广告数据..." + ad.toString() + "mGroup:" + mGroup);
            mListener.onRewardVideoLoaded(mFlag, ltvBean, mScenes, mGroup);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            log("激励广告加载失败..." + maxError.getCode() + maxError.getMessage());
            LtvBean ltvBean = new LtvBean("max", "reward", "USD");
            // A failed load has no MaxAd, so latency comes from the error and the mediated
            // network's code and message go into otherArgs; the load state is left as it was.
            ltvBean.setAdDuration(maxError.getRequestLatencyMillis() / 1000L);
            ltvBean.setPoll(pollTimes);
            Map<String, Object> otherArgs = new HashMap();
            otherArgs.put("network_code", maxError.getMediatedNetworkErrorCode());
            otherArgs.put("network_msg", maxError.getMediatedNetworkErrorMessage());
            ltvBean.setOtherArgs(otherArgs);
            mListener.onRewardVideoLoadedFailed(mFlag, ltvBean, maxError.getCode(), maxError.getMessage(), mScenes, mGroup);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("激励广告onAdDisplayed" + ad.toString() + "=====" + ad.getWaterfall().toString());
            LtvBean ltvBean = InitAdsImpl.onAssembleData(ad, "reward", mScenes);
            ltvBean.setPoll(pollTimes);
            mListener.onRewardVideoShow(mFlag, ltvBean, mScenes, mGroup);
            // Auto-load starts on display, so the next ad loads while this one is on screen; it
            // reuses the activity stored by the last loadRv(Activity) call.
            if (mIsAutoLoaded) {
                loadRv();
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Closing only reports the event; the next load has already been posted on display
            // when auto-loading is on.
            LtvBean ltvBean = InitAdsImpl.onAssembleData(ad, "reward", mScenes);
            mListener.onRewardVideoClose(mFlag, ltvBean, mScenes, mGroup);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            LtvBean ltvBean = InitAdsImpl.onAssembleData(ad, "reward", mScenes);
            mListener.onRewardVideoClick(mFlag, ltvBean, mScenes, mGroup);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
            log("激励广告播放失败..." + maxError.getCode() + maxError.getMessage());
            LtvBean ltvBean = new LtvBean("max", "reward", "USD");
            // Unlike a load failure, the ad is known here, so its network, placement and formatted
            // eCPM are added to the bean.
            ltvBean.setAdDuration(maxError.getRequestLatencyMillis() / 1000L);
            Map<String, Object> otherArgs = new HashMap();
            otherArgs.put("network_code", maxError.getMediatedNetworkErrorCode());
            otherArgs.put("network_msg", maxError.getMediatedNetworkErrorMessage());
            ltvBean.setOtherArgs(otherArgs);
            ltvBean.setNetworkName(ad.getNetworkName());
            ltvBean.setAdUnitId(ad.getNetworkPlacement());
            ltvBean.setPlacementId(ad.getAdUnitId());
            ltvBean.setEcpm(Util_Time.getDecimalFormat(ad.getRevenue() * 1000D));
            mListener.onRewardVideoPlayFailed(mFlag, ltvBean, maxError.getCode(), maxError.getMessage(), mScenes, mGroup);
            // A new load is posted after a failed display too when auto-loading is on.
            if (mIsAutoLoaded) {
                loadRv();
            }
        }
    };

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            // Revenue events without an ad or network name are dropped; the rest are reported
            // together with the current group.
            if (ad == null || ad.getNetworkName() == null)
                return;
            LtvBean ltvBean = InitAdsImpl.onAssembleData(ad, "reward", mScenes);
            mListener.onAdUserLtv(ltvBean, mGroup);
            log("激励广告价值" + " networkName = " + ltvBean.getNetworkName() + "adUnitId  = " + ltvBean.getAdUnitId()
                    + "eCpm = " + (ltvBean.getEcpm()) + " revenue = " + (ltvBean.getRevenue()) + "isBid = ");
        }
    };
}
