/*
 * Loads and shows splash ads through the ATSplashAd SDK by one of two routes. loadAdAndShow builds
 * an ad with its own inline listener and shows it into the given container as soon as loading
 * finishes. loadSplash preloads an ad with the shared splashAdListener and leaves it for
 * ShowSplash. Both routes run on the main thread, keep the activity only weakly, and report
 * request, load, failure, impression, click and close to mSplashListener. Callbacks from
 * loadAdAndShow carry the tag "1" and those from loadSplash carry "-1". init must run first,
 * because without a splash id both load methods return early.
 */
package com.qq.ads.topon.toponSplashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.qq.ads.InitAdsImpl;
import com.qq.ads.topon.ToponInitAdsImpl;
import com.qq.control.Interface.ISplashAd;
import com.qq.control.Interface.SplashManagerListener;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * tpSplash and mScenes are shared by both routes, and each load replaces tpSplash, so every
 * listener reads whichever ad object was created last.
 */
public class ToponSplashImpl implements ISplashAd {
    /**
     * Held weakly so the activity can still be collected; if it has been, get() returns null and
     * that null is what gets passed to show.
     */
    private WeakReference<Activity> mRefAct;
    /**
     * The most recently created ad, replaced by each load call and read by isReady, ShowSplash and
     * both listeners.
     */
    private ATSplashAd tpSplash;

    public SplashManagerListener mSplashListener;
    /**
     * Filled by init from the ad list; when it is empty or null, both load methods log and return
     * without requesting anything.
     */
    private String mSplashId;
    /**
     * Passed to onAssembleData as the scene, and overwritten by loadAdAndShow and ShowSplash, so
     * an impression reports the scene of the latest call.
     */
    private String mScenes;
    /**
     * Set by loadAdAndShow and cleared by loadSplash; splashAdListener shows an ad on load only
     * while this is non-null.
     */
    private ViewGroup mSplashContainer;
    /**
     * When true, each dismiss seen by splashAdListener starts a new loadSplash.
     */
    private boolean mIsAutoLoaded = false;

    @Override
    public void setSplashManagerListener(SplashManagerListener listener) {
        mSplashListener = listener;
    }

    /**
     * Backs getEcpm; the inline listener's dismiss callback sets it back to 0.
     */
    private double mAdECpm = 0;

    @Override
    public void init(Activity act, String appId, boolean isAutoLoaded) {
        mSplashId = InitAdsImpl.getToponAdlist().getSplashId();

        mIsAutoLoaded = isAutoLoaded;

    }

    @Override
    public void loadAdAndShow(final Activity act, ViewGroup container, final String scenes) {
        if (TextUtils.isEmpty(mSplashId)) {
            Util_Loggers.LogE("开屏广告id未配置...");
            return;
        }
        // When called off the main thread, the method reposts itself through runOnUiThread and
        // returns, so the body below always runs on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAdAndShow(act, container, scenes);
                }
            });

            return;
        }
        // "1" tags every callback from this load-and-show route.
        if (mSplashListener != null) {
            mSplashListener.onSplashRequest("1");
        }
        mRefAct = new WeakReference<>(act);

        mSplashContainer = container;


        mScenes = scenes;
        // This listener belongs to this call only, and its load callback goes on to show the ad.
        tpSplash = new ATSplashAd(act, mSplashId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                Util_Loggers.LogE("开屏广告onAdLoaded...");
                // The cache list is only logged and plays no part in which ad is reported.
                List<ATAdInfo> atAdInfoList = tpSplash.checkValidAdCaches();  //获取所有有效的广告缓存
                Util_Loggers.LogE("Valid Cahce size:" + (atAdInfoList != null ? atAdInfoList.size() : 0));
                if (atAdInfoList != null) {
                    for(ATAdInfo adInfo : atAdInfoList) {
                        Util_Loggers.LogE("\nCahce detail:"+adInfo.toString());
                    }
                }
                ATAdStatusInfo atAdStatusInfo = tpSplash.checkAdStatus();
                // checkAdStatus or its top ad may be null, and in that case onAssembleData
                // receives null.
                ATAdInfo adInfo = atAdStatusInfo != null ? atAdStatusInfo.getATTopAdInfo() : null;

                LtvBean ltvBean = ToponInitAdsImpl.onAssembleData(adInfo, "splash", mScenes);
                if (mSplashListener != null) {
                    mSplashListener.onAdLoad(ltvBean, "1");
                }
                // Posted rather than called directly, so show runs after this callback returns; it
                // reads mRefAct and mSplashContainer at that moment, and a later load call may
                // have changed them.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (tpSplash != null) {
                            tpSplash.show(mRefAct.get(), mSplashContainer);
                        }
                    }
                });
            }

            @Override
            public void onAdLoadTimeout() {
            }

            @Override
            public void onNoAdError(AdError adError) {
                Util_Loggers.LogE("开屏广告onAdFailedToLoad...");
                if (mSplashListener != null) {
                    // Code and description are joined with no separator, so code X with
                    // description Y becomes "XY"; the first argument is always 0.
                    mSplashListener.onFailed(0, adError.getCode() + adError.getDesc(), "1");
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Util_Loggers.LogE("splash 展示..."+atAdInfo);

                // With ad info present, the same atAdInfo feeds the revenue listener,
                // getAdRevenueJson, and then the impression and LTV callbacks, in that order.
                if (atAdInfo != null) {
                    ToponInitAdsImpl.AdRevenueListener listener = ToponInitAdsImpl.instance().getAdRevenueListener();
                    if (listener != null) {

                        listener.onAdRevenue(atAdInfo);
                    }
                    ToponInitAdsImpl.getAdRevenueJson(atAdInfo);


                    final LtvBean ltvBean =
                            ToponInitAdsImpl.onAssembleData(atAdInfo, "splash", mScenes);

                    if (mSplashListener != null) {
                        mSplashListener.onSplashImpression(ltvBean, "1");

                        mSplashListener.onAdUserLtv(ltvBean);


                    }

                    // Logs the network, unit, eCpm and revenue taken from the LtvBean built above.
                    Util_Loggers.LogE(
                            "开屏广告价值 networkName = "
                                    + ltvBean.getNetworkName()
                                    + "adUnitId  = "
                                    + ltvBean.getAdUnitId()
                                    + "eCpm = "
                                    + ltvBean.getEcpm()
                                    + " revenue = "
                                    + ltvBean.getRevenue());
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                if (mSplashListener != null) {
                    mSplashListener.onClick();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                // Closing this ad does not start a reload, unlike the same callback in
                // splashAdListener.
                mAdECpm = 0;
                if (mSplashListener != null) {
                    mSplashListener.onClose();
                }
            }
        });
        tpSplash.loadAd();
    }

    @Override
    public void loadSplash(final Activity act) {
        if (TextUtils.isEmpty(mSplashId)) {
            Util_Loggers.LogE("开屏广告id未配置...");
            return;
        }
        // Same main-thread repost as in loadAdAndShow.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadSplash(act);
                }
            });

            return;
        }

        if (mSplashListener != null) {
            // "-1" tags every callback from this preload route.
            mSplashListener.onSplashRequest("-1");
        }

        mRefAct = new WeakReference<>(act);
        // A preload is kept for ShowSplash, so no container from an earlier loadAdAndShow is held.
        mSplashContainer = null;

        // Every preload uses the shared field listener, so all of them report through the same
        // callbacks.
        tpSplash = new ATSplashAd(act, mSplashId, splashAdListener);
        tpSplash.loadAd();
    }

    /**
     * Behaves like the inline listener, but it shows an ad only when a container is set, logs
     * fuller error detail, and reloads on dismiss when auto-load is on.
     */
    private ATSplashAdListener splashAdListener = new ATSplashAdListener() {
        @Override
        public void onAdLoaded(boolean isTimeout) {
            Util_Loggers.LogE("开屏广告onAdLoaded...");
            List<ATAdInfo> atAdInfoList = tpSplash.checkValidAdCaches();  //获取所有有效的广告缓存
            Util_Loggers.LogE("Valid Cahce size:" + (atAdInfoList != null ? atAdInfoList.size() : 0));
            if (atAdInfoList != null) {
                for(ATAdInfo adInfo : atAdInfoList) {
                    Util_Loggers.LogE("\nCahce detail:"+adInfo.toString());
                }
            }
            ATAdStatusInfo atAdStatusInfo = tpSplash.checkAdStatus();
            ATAdInfo adInfo = atAdStatusInfo != null ? atAdStatusInfo.getATTopAdInfo() : null;

            LtvBean ltvBean = ToponInitAdsImpl.onAssembleData(adInfo, "splash", mScenes);
            if (mSplashListener != null) {
                mSplashListener.onAdLoad(ltvBean, "-1");
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // loadSplash clears mSplashContainer, so a preloaded ad waits for ShowSplash.
                    if (tpSplash != null && mSplashContainer != null) {
                        tpSplash.show(mRefAct.get(), mSplashContainer);
                    }
                }
            });
        }

        @Override
        public void onAdLoadTimeout() {
        }

        @Override
        public void onNoAdError(AdError adError) {
            Util_Loggers.LogE("开屏广告onAdFailedToLoad...");
            // Logs the full error info together with the platform code and message before
            // notifying mSplashListener.
            Util_Loggers.LogE("onNoAdError..." + adError.getFullErrorInfo() + adError.getPlatformCode() + adError.getPlatformMSG());
            if (mSplashListener != null) {
                mSplashListener.onFailed(0, adError.getCode() + adError.getDesc(), "-1"

                );
            }
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            Util_Loggers.LogE("splash 展示..."+atAdInfo);
            if (atAdInfo != null) {
                ToponInitAdsImpl.AdRevenueListener listener = ToponInitAdsImpl.instance().getAdRevenueListener();
                if (listener != null) {

                    listener.onAdRevenue(atAdInfo);
                }
                ToponInitAdsImpl.getAdRevenueJson(atAdInfo);


                final LtvBean ltvBean =
                        ToponInitAdsImpl.onAssembleData(atAdInfo, "splash", mScenes);

                if (mSplashListener != null) {
                    mSplashListener.onSplashImpression(ltvBean, "-1");

                    mSplashListener.onAdUserLtv(ltvBean);


                }

                Util_Loggers.LogE(
                        "开屏广告价值 networkName = "
                                + ltvBean.getNetworkName()
                                + "adUnitId  = "
                                + ltvBean.getAdUnitId()
                                + "eCpm = "
                                + ltvBean.getEcpm()
                                + " revenue = "
                                + ltvBean.getRevenue());
            }
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            if (mSplashListener != null) {
                mSplashListener.onClick();
            }
        }

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
            if (mSplashListener != null) {
                mSplashListener.onClose();
            }
            // onClose fires before the new request's onSplashRequest("-1"), and the reload uses
            // whatever activity the weak reference still holds.
            if (mIsAutoLoaded) {
                loadSplash(mRefAct.get());
            }
        }
    };

    @Override
    public void ShowSplash(final Activity act, ViewGroup container, final String scenes) {
        mScenes = scenes;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    tpSplash.show(act, container);
                } catch (
                        Exception e) {
                    Util_Loggers.LogE("splash缓存失效后add view崩溃...");
                }

            }
        });


    }

    @Override
    public boolean isReady() {
        // Returns false until one of the load methods has run; after that the answer comes from
        // the SDK's isAdReady.
        if (tpSplash == null) {
            return false;
        }

        return tpSplash.isAdReady();
    }

    @Override
    public double getEcpm() {
        return mAdECpm;
    }

    @Override
    public void setSplashContainerSize(int width, int height) {

    }


}
