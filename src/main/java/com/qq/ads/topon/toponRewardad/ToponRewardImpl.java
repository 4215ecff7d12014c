/*
 * Adapts the TopOn SDK rewarded video ad to the IRvAd interface and reports each SDK event to an
 * RvManagerListener as an LtvBean record. init stores the placement id and auto-load flag and asks
 * the SDK for the country area in the background. loadRv(Activity) runs on the main thread, tags
 * each request with a rising load id, and starts a load. When the SDK reports a load, the cache is
 * checked for an ad carrying the latest id before success is reported. showRV stores the scene and
 * shows the ad on the UI thread; close and play failure can start a new load through the no-arg
 * loadRv. setRvManagerListener and init must run before loadRv, because the listener and placement
 * id are used there.
 */
package com.qq.ads.topon.toponRewardad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATAreaCallback;
import com.anythink.core.api.ATCustomContentInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.qq.ads.InitAdsImpl;
import com.qq.ads.topon.ToponInitAdsImpl;
import com.qq.control.Interface.IRvAd;
import com.qq.control.Interface.RvManagerListener;
import com.qq.control.adsmanager.AdsInstance;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToponRewardImpl extends AdsInstance implements IRvAd {

    /**
     * Gets every request, load, show, click, close and reward event, and is called without a null
     * check.
     */
    private RvManagerListener mListener;

    /**
     * Set by init; loadRv does nothing while it is empty, and setAdsGroup uses it to pick the
     * placement for its custom map.
     */
    private String mRewardAdId;

    /**
     * Scene name stored by showRV and put into every LtvBean and listener call; it is null until
     * the first showRV.
     */
    private String mScenes;

    private boolean mIsAutoLoaded = true;

    /**
     * Defaults to true, which blocks the automatic reload after close or play failure until it is
     * set to false.
     */
    private boolean mIsFlowAd = true;

    /**
     * Holds the activity from the last loadRv(Activity) call for the no-arg loadRv; being weak, it
     * does not keep the activity alive.
     */
    private WeakReference<Activity> mRefAct;
    private double mAdLoadSuccessTime;

    /**
     * Load id of the latest matching cached ad, returned by getAdLoadId; it stays "" until a load
     * is matched.
     */
    private String mLoadId = "";

    /**
     * Goes up by one on each loadRv(Activity) call and is sent as the "loadId" local extra. For
     * example, on the second load it becomes 2, and only a cached ad tagged "2" counts as a
     * success.
     */
    private int lastLoadId = 0;

    @Override
    public double ecpm() {
        // Read live from the SDK's top cached ad, not from the stored mECpm field.
        return getMaxEcpm();
    }

    @Override
    public int group() {
        return getMaxGroup();
    }

    @Override
    public boolean isOKState() {
        return hasRv();
    }

    @Override
    public double getLoadTime() {
        return mAdLoadSuccessTime;
    }

    @Override
    public String countryCode() {
        // countryCode is filled in later by the getArea callback in init, so it is "" until that
        // callback arrives; for example "cn" becomes "CN".
        return TextUtils.isEmpty(countryCode) ? "" : countryCode.toUpperCase();
    }

    @Override
    public void setFlag(String tag) {
        mFlag = tag;
    }

    @Override
    public void setAdsGroup(int group) {
        // Zeroes the stored eCPM, stores the group, and registers {"S": group as text} for the
        // placement, so a group of 3 sends {"S":"3"}.
        log("激励设置广告分组 initCustomMap S ==" + group + "segment_id:" + group + "custom_rule");
        mECpm = 0.0;
        this.mGroup = group;
        Map<String, Object> customMap = new HashMap<String, Object>();
        customMap.put("S", group+"");
        ATSDK.initPlacementCustomMap(mRewardAdId, customMap);
    }

    @Override
    public void setIsFlowAd(boolean isFlowAd) {
        mIsFlowAd = isFlowAd;
    }

    private double getMaxEcpm() {
        // Returns 0 when no ad object has been created yet or the SDK has no top ad cached.
        if (rewardedAd != null) {
            ATAdInfo atAdInfo = rewardedAd.checkAdStatus().getATTopAdInfo();
            if (atAdInfo != null) {
                return atAdInfo.getEcpm();
            }
        }
        return 0;
    }

    private int getMaxGroup() {
        return mGroup;
    }

    private ATRewardVideoAd rewardedAd;
    /**
     * Attached to the rewarded ad once, when loadRv first creates it; every callback below reads
     * mScenes, mGroup and mFlag at the moment it fires.
     */
    private ATRewardVideoListener rewardAdListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            log("onRewardedVideoAdLoaded ===激励广告加载成功" + mFlag);
            mAdLoadSuccessTime = ToolsUtil.getCurrentTimeMillis();
            boolean isSameLoadId = false;
            // The list of valid cached ads; a null list is treated as a failed load further down.
            List<ATAdInfo> atAdInfoList = rewardedAd.checkValidAdCaches();
            //广告缓存对象为空时按加载失败处理
            if (atAdInfoList != null) {
                for (ATAdInfo atAdInfo : atAdInfoList) {
                    log("激励onRewardedVideoAdLoaded custom_rule:" + atAdInfo.getCustomRule() + "segment_id :" + atAdInfo.getSegmentId() + "detail:" + atAdInfo.toString());
                    // Keys are compared as strings, so an ad from an earlier request (for example
                    // "1" while lastLoadId is 2) does not match; each match overwrites mLoadId.
                    if (atAdInfo.getLocalExtra().containsKey("loadId") && String.valueOf(atAdInfo.getLocalExtra().get("loadId")).equals(String.valueOf(lastLoadId))) {
                        mLoadId = String.valueOf(atAdInfo.getLocalExtra().get("loadId"));
                        isSameLoadId = true;
                    }
                }

                Util_Loggers.LogE("激励目前缓存对象个数是：" + atAdInfoList.size());
                //【 atTopAdInfo 】, 代表当前广告缓存的最高优广告, 该广告可能不过当前的场景使用, 是指 SDK 缓存的最高优广告
                if (isSameLoadId) {
                    ATAdInfo atTopAdInfo = null;
                    ATAdStatusInfo atAdStatusInfo = rewardedAd.checkAdStatus();
                    if (atAdStatusInfo != null) atTopAdInfo = atAdStatusInfo.getATTopAdInfo();

                    // If the SDK reports no top ad, no loaded or failed event is sent for this
                    // load.
                    if (atTopAdInfo != null) {
                        LtvBean ltvBean = ToponInitAdsImpl.onAssembleData(atTopAdInfo, "reward", mScenes);

                        if (atTopAdInfo.getLocalExtra().containsKey("loadId")) {
                            mLoadId = String.valueOf(atTopAdInfo.getLocalExtra().get("loadId"));
                            ltvBean.setLoadId(mLoadId);
                        }
                        log("激励广告加载成功...ecpm = " + ltvBean.getEcpm()
                                + " custom_rule:" + atTopAdInfo.getCustomRule() + "segment_id :" + atTopAdInfo.getSegmentId()
                                + "getRevenue====" + ltvBean.getRevenue() + "instanceId====" + ltvBean.getAdUnitId());
                        log(mFlag + "激励getATTopAdInfo =====原始广告数据...ecpm:" + atTopAdInfo.getEcpm() + atTopAdInfo.toString()
                                + "mGroup:" + mGroup + "mLoadId:" + mLoadId);
                        mListener.onRewardVideoLoaded(mFlag, ltvBean, mScenes, mGroup);
                    }
                } else {
                    // The cache has no ad from the latest request, so a failure is reported with
                    // code 777.
                    LtvBean ltvBean = new LtvBean("topon", "reward", "USD");
                    mListener.onRewardVideoLoadedFailed(mFlag, ltvBean, 777, "吐缓存", mScenes, mGroup);
                }
            } else {
                // A null cache list is reported the same way as a cache with no matching ad.
                LtvBean ltvBean = new LtvBean("topon", "reward", "USD");
                mListener.onRewardVideoLoadedFailed(mFlag, ltvBean, 777, "吐缓存", mScenes, mGroup);
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {

            log("激励广告加载失败..." + adError.getCode() + adError.getDesc());

            String fullErrorInfo = adError.getFullErrorInfo();
            String platformError = adError.getPlatformCode();
            String platformMessage = adError.getPlatformMSG();
            log("激励onRewardedVideoAdFailed..." + fullErrorInfo + platformError + platformMessage);

            LtvBean ltvBean = new LtvBean("topon", "reward", "USD");
            ltvBean.setNetworkCode(adError.getPlatformCode());
            ltvBean.setNetworkMsg(adError.getPlatformMSG());
            // The SDK error code string is parsed into the int code passed to the listener, along
            // with the network code and message.
            mListener.onRewardVideoLoadedFailed(mFlag, ltvBean, Integer.parseInt(adError.getCode()), adError.getDesc(), mScenes, mGroup);
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
            // Play start is handled as the impression: first the global revenue listener, then
            // revenue JSON, then the show and LTV callbacks, all skipped when adInfo is null.
            log("激励广告onAdImpression" + adInfo);
            if (adInfo != null) {
                ToponInitAdsImpl.AdRevenueListener adRevenueListener = ToponInitAdsImpl.instance().getAdRevenueListener();
                if (adRevenueListener != null) adRevenueListener.onAdRevenue(adInfo);
                ToponInitAdsImpl.getAdRevenueJson(adInfo);
                LtvBean ltvBean = ToponInitAdsImpl.onAssembleData(adInfo, "reward", mScenes);
                mListener.onRewardVideoShow(mFlag, ltvBean, mScenes, mGroup);
                mListener.onAdUserLtv(ltvBean, mGroup);

                log("激励广告价值 networkName = " + ltvBean.getNetworkName() + "adUnitId  = " + ltvBean.getAdUnitId() + "eCpm = " + ltvBean.getEcpm() + " revenue = " + ltvBean.getRevenue() + "isBid = ");
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
            log("激励广告播放失败..." + adError.getCode() + adError.getDesc());
            // The failure is only reported when ad info is present, but the reload check below
            // runs either way.
            if (adInfo != null) {
                String fullErrorInfo = adError.getFullErrorInfo();
                String platformError = adError.getPlatformCode();
                String platformMessage = adError.getPlatformMSG();
                log("激励onRewardedVideoAdPlayFailed..." + fullErrorInfo + platformError + platformMessage);
                LtvBean ltvBean = new LtvBean("topon", "reward", "USD");
                ltvBean.setNetworkName(adInfo.getNetworkName());
                ltvBean.setAdUnitId(adInfo.getNetworkPlacementId());
                ltvBean.setPlacementId(adInfo.getPlacementId());
                ltvBean.setScene(mScenes);
                ltvBean.setNetworkCode(adError.getPlatformCode());
                ltvBean.setNetworkMsg(adError.getPlatformMSG());
                mListener.onRewardVideoPlayFailed(mFlag, ltvBean, Integer.parseInt(adError.getCode()), adError.getDesc(), mScenes, mGroup);
            }
            // Starts a new load only when auto-loading was requested in init and the ad is not a
            // flow ad.
            if (mIsAutoLoaded && !mIsFlowAd) {
                loadRv();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
            if (adInfo != null) {
                log("激励onRewardVideoClose..." + adInfo.toString());
                LtvBean ltvBean = ToponInitAdsImpl.onAssembleData(adInfo, "reward", mScenes);
                mListener.onRewardVideoClose(mFlag, ltvBean, mScenes, mGroup);
            }
            // Same reload rule as play failure, so the next ad is fetched as soon as this one
            // closes.
            if (mIsAutoLoaded && !mIsFlowAd) {
                loadRv();
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
            if (adInfo != null) {
                log("激励onAdClicked..." + adInfo.toString());
                LtvBean ltvBean = ToponInitAdsImpl.onAssembleData(adInfo, "reward", mScenes);
                mListener.onRewardVideoClick(mFlag, ltvBean, mScenes, mGroup);
            }
        }

        @Override
        public void onReward(ATAdInfo adInfo) {
            LtvBean ltvBean = ToponInitAdsImpl.onAssembleData(adInfo, "reward", mScenes);
            mListener.onUserRewarded(mFlag, ltvBean, mScenes, mGroup);
        }
    };

    @Override
    public void setPollTimes(int pollTimes) {

    }

    @Override
    public void setRvManagerListener(RvManagerListener listener) {
        mListener = listener;
    }

    @Override
    public void init(String rvId, boolean isAutoLoaded) {

        // The area comes back asynchronously, so countryCode may still be unset when the first
        // load starts.
        ATSDK.getArea(new ATAreaCallback() {
            @Override
            public void onResultCallback(String area) {
                Util_Loggers.LogE("onResultCallback" + area);
                countryCode = area;
            }

            @Override
            public void onErrorCallback(String errorMsg) {
                Util_Loggers.LogE("onErrorCallback" + errorMsg);
            }
        });
        mRewardAdId = rvId;
        mIsAutoLoaded = isAutoLoaded;
    }

    @Override
    public void loadRv(Activity activity) {

        if (TextUtils.isEmpty(mRewardAdId)) {
            log("激励广告id不能为空....");
            return;
        }

        // When called off the main thread, the same call is posted to the UI thread through the
        // activity, and this call returns. The posted call passes this check, so the load runs
        // only once; the activity must be non-null here.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            activity.runOnUiThread(() -> loadRv(activity));
            return;
        }

        LtvBean ltvBean = new LtvBean("topon", "reward", "USD");
        // The counter is raised before the request event, so the request and the later load
        // callback carry the same id.
        lastLoadId = lastLoadId + 1;
        ltvBean.setLoadId(String.valueOf(lastLoadId));
        mRefAct = new WeakReference<>(activity);
        mListener.onRewardVideoRequest(mScenes, ltvBean, mGroup);

        if (rewardedAd == null) {
            // The ad object is built once, with the first activity passed in, and reused for every
            // later load.
            rewardedAd = new ATRewardVideoAd(activity, mRewardAdId);
            rewardedAd.setAdListener(rewardAdListener);
        }

        //额外信息，如果用不到其中信息，可不必进行额外设置
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("loadId", String.valueOf(lastLoadId));
        Util_Loggers.LogE("lastLoadId====" + lastLoadId);
        // The extra is set before load() so that ads from this request carry the id that
        // onRewardedVideoAdLoaded compares.
        rewardedAd.setLocalExtra(localMap);
        Util_Loggers.LogE("激励当前正在加载的广告Tag是：" + mFlag + "广告ID是：" + mRewardAdId);
        rewardedAd.load();
    }

    /**
     * Called from SDK callbacks. It posts to a Handler on the calling thread's looper, then
     * reloads with the activity saved by the last loadRv(Activity).
     */
    public void loadRv() {
        log("激励广告延迟加载...");
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadRv(mRefAct.get());
            }
        });
    }

    @Override
    public boolean hasRv() {
        // Returns false before the first load has created the ad object; after that, it asks the
        // SDK whether an ad is ready.
        if (rewardedAd == null) {
            return false;
        }
        return rewardedAd.isAdReady();
    }

    @Override
    public void showRV(Activity activity, String placement) {
        // The scene is stored even when there is no ad object, so later callbacks report the
        // requested placement.
        mScenes = placement;
        if (rewardedAd == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            // Readiness is checked again on the UI thread when the task runs, because the ad may
            // have been used or expired after the post.
            if (hasRv()) rewardedAd.show(activity);
        });

    }

    @Override
    public String getAdLoadId() {
        return mLoadId;
    }

    @Override
    public void setRewardPlatformCode(String platformCode) {
    }

    @Override
    public void clearRv() {
        // Only the stored eCPM is reset; the SDK's cache and the ad object stay as they are.
        mECpm = 0.0;
    }

    /**
     * Asks the SDK which of the reward placement and the interstitial placement ranks higher, and
     * returns the ad format of that result, or an empty string when neither has a cached ad.
     */
    @Override
    public String clcWhoHigh() {
        List<ATCustomContentInfo> customContentInfoList = new ArrayList<>();
        ATCustomContentInfo customContentInfoRV = new ATCustomContentInfo(mRewardAdId /* 广告位ID。*/, null /* 自定义内容数据。如果没有则传null。*/);
        // The interstitial placement id is read from the global TopOn ad list, so both placements
        // are ranked in one SDK call.
        String interID = InitAdsImpl.getToponAdlist().getInterId();
        ATCustomContentInfo customContentInfoInter = new ATCustomContentInfo(interID /* 广告位ID。*/, null /* 自定义内容数据。如果没有则传null。*/);

        customContentInfoList.add(customContentInfoRV);
        customContentInfoList.add(customContentInfoInter);

        ATCustomContentInfo result = ATSDKGlobalSetting.customContentReviewResult(customContentInfoList);
        customContentInfoList.clear();
        if (result == null || result.getAdInfo() == null) {
            return "";
        }
        return result.getAdInfo().getFormat();
    }


    private void log(Object msg) {
        // Every message goes through Util_Loggers.LogE as a string; a null msg cannot be passed
        // because toString is called on it.
        Util_Loggers.LogE(msg.toString());
    }
}
