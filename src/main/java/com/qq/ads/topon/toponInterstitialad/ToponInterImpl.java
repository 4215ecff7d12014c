/*
 * Wraps one TopOn ATInterstitial and reports its events to an InterManagerListener as LtvBean
 * records. init stores the placement id and the auto-reload flag. loadIs then needs both that id
 * and a listener set through setIsManagerListener, because it calls the listener without a null
 * check. showIs records the scene name that later callbacks attach to their data. When auto-load
 * is on, both a close and a video error post a fresh load. hasIs and getEcpm ask the SDK about the
 * top cached ad.
 */
package com.qq.ads.topon.toponInterstitialad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.qq.ads.InitAdsImpl;
import com.qq.ads.topon.ToponInitAdsImpl;
import com.qq.control.Interface.IInAd;
import com.qq.control.Interface.InterManagerListener;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.lang.ref.WeakReference;

/**
 * Topon插屏广告加载接口
 */
public class ToponInterImpl implements IInAd {

    private WeakReference<Activity> mRefAct;

    private ATInterstitial intersAd;
    //插屏广告id;
    private String mInterstitialId;

    /**
     * When true, a close or a video error schedules another load through loadInter.
     */
    private boolean mIsAutoLoaded = true;
    private String mScenes;
    private InterManagerListener mListener;

    /**
     * Reset by showIs and set by getLtvBean.
     */
    private double mAdECpm;

    @Override
    public void setIsManagerListener(InterManagerListener listener) {
        mListener = listener;
    }

    @Override
    public void init(String interId, boolean isAutoLoaded, int nTimeoutTime) {
        // The id comes from InitAdsImpl's TopOn ad list instead of the interId argument.
        mInterstitialId = InitAdsImpl.getToponAdlist().getInterId();

        mIsAutoLoaded = isAutoLoaded;
    }

    @Override
    public void loadIs(Activity act) {
        // Without a placement id the load is only logged and skipped, so no request event reaches
        // the listener.
        if (TextUtils.isEmpty(mInterstitialId)) {
            log("插屏广告id不能为空....");
            return;
        }
        // Off the main thread, the call re-runs itself on the UI thread and returns, so the body
        // runs only once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            act.runOnUiThread(() -> {
                //重新调用下自己
                loadIs(act);
            });
            return;
        }
        // The Activity is held weakly so that loadInter can reload later without keeping it alive.
        mRefAct = new WeakReference<>(act);
        LtvBean ltvBean = new LtvBean("topon", "inter", "USD");
        // The request event carries only the network, the ad type and the currency. mScenes holds
        // the scene from the last showIs and is null before any show.
        mListener.onInterstitialRequest(mScenes,ltvBean);

        // The ATInterstitial is built once with the first Activity and reused for later loads
        // until destroy clears it.
        if (null == intersAd) {
            intersAd = new ATInterstitial(act, mInterstitialId);
            intersAd.setAdListener(interstitialAdListener);
        }
        intersAd.load();
    }

    /**
     * 检测是否有广告可以显示
     *
     * @return 有可以显示的广告返回 true， 否则返回 false
     */
    @Override
    public boolean hasIs() {
        // Returns false before the first load and after destroy.
        if (null == intersAd) {
            return false;
        }
        return intersAd.isAdReady();
    }

    /**
     * 延迟插屏广告加载
     */
    void loadInter() {
        log("插屏广告延迟加载...");
        // The Handler uses the calling thread's Looper, and posting delays the reload until the
        // current SDK callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadIs(mRefAct.get());
            }
        });
    }

    @Override
    public void showIs(Activity act, String scenes) {
        // The scene is stored before the null check, so load and close callbacks tag their data
        // with it even if nothing is shown.
        mScenes = scenes;
        mAdECpm = 0;
        if (intersAd == null) {
            return;
        }
        act.runOnUiThread(() -> {
            // Readiness is checked again inside the UI runnable, because the ad may have been used
            // or may have expired between the call and the run.
            if (intersAd.isAdReady()) {
                intersAd.show(act);
            }
        });
    }

    @Override
    public void setAdsFilterNetwork(String filter) {

    }

    @Override
    public void setInterAdsGroup(String from, String to) {

    }

    @Override
    public void destroy() {
        if (null != intersAd) {
            // Only the reference is dropped, so the next loadIs builds a new ATInterstitial and
            // attaches the listener again.
            intersAd = null;
        }
    }

    @Override
    public double getEcpm() {
        return getMaxEcpm();
    }

    /**
     * 获取当前最高价广告的ecpm
     *
     * @return 没有广告时返回 0
     */
    private double getMaxEcpm() {
        // Returns 0 when no ad object exists or the SDK has no top ad. Otherwise it returns that
        // ad's eCPM.
        if (null != intersAd) {
            ATAdStatusInfo adStatusInfo = intersAd.checkAdStatus();
            ATAdInfo info = adStatusInfo.getATTopAdInfo();
            if (null != info) {
                return info.getEcpm();
            }
        }
        return 0;
    }

    private ATInterstitialListener interstitialAdListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            log("onInterstitialAdLoaded....");
            ATAdInfo entity = null;
            // The loaded event does not carry the ad, so it is read from the top of the status. If
            // there is no top ad, the listener is not told about the load.
            ATAdStatusInfo atAdStatusInfo = intersAd.checkAdStatus();
            if (null != atAdStatusInfo) {
                entity = atAdStatusInfo.getATTopAdInfo();
            }

            if (null != entity) {
                LtvBean ltv = ToponInitAdsImpl.onAssembleData(entity, "inter", mScenes);
                log("插屏广告加载成功...ecpm = "+ ltv.getEcpm() + "getRevenue===="
                        + ltv.getRevenue() + "instanceId====" + ltv.getAdUnitId());
                log("getATTopAdInfo =====原始广告数据...ecpm:"+entity.getEcpm() + entity.toString());
                mListener.onInterstitialLoaded(ltv, mScenes);
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            log("onInterstitialAdLoadFail...."+adError.getCode() + adError.getDesc());
            String fullErrorInfo = adError.getFullErrorInfo();
            String platformCode = adError.getPlatformCode();
            String platformMSG = adError.getPlatformMSG();
            log("onInterstitialAdLoadFail..." + fullErrorInfo + platformCode + platformMSG);
            //没有收益信息，收益参数做默认赋值
            LtvBean ltv = new LtvBean("topon", "inter", "USD");
            ltv.setNetworkCode(adError.getPlatformCode());
            ltv.setNetworkMsg(adError.getPlatformMSG());
            mListener.onInterstitialLoadedFailed(ltv, Integer.parseInt(adError.getCode()), adError.getDesc(), mInterstitialId, mScenes);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            if (null != entity) {
                log("插屏广告onInterstitialAdClicked...."+entity.toString());
                LtvBean ltv = ToponInitAdsImpl.onAssembleData(entity, "inter", mScenes);
                mListener.onInterstitialClick(ltv, mScenes);
            }
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            log("插屏广告onInterstitialAdShow...."+entity);
            if (null != entity) {
                // Same order as the banner: the global revenue listener first, then
                // getAdRevenueJson, then a scene-tagged LtvBean sent to both onInterstitialShow
                // and onAdUserLtv.
                ToponInitAdsImpl.AdRevenueListener revenueListener = ToponInitAdsImpl.instance().getAdRevenueListener();
                if (null != revenueListener) {
                    revenueListener.onAdRevenue(entity);
                }
                ToponInitAdsImpl.getAdRevenueJson(entity);

                LtvBean ltvBean = ToponInitAdsImpl.onAssembleData(entity, "inter", mScenes);
                mListener.onInterstitialShow(ltvBean, mScenes);
                mListener.onAdUserLtv(ltvBean);

                log("插屏广告价值 networkName = " + ltvBean.getNetworkName() + "adUnitId  = " + ltvBean.getAdUnitId()
                        + "eCpm = " + ltvBean.getEcpm() + " revenue = " + ltvBean.getRevenue() + "isBid = " );

            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            if (null != entity) {
                log("插屏广告onInterstitialAdClose...."+entity.toString());
                LtvBean ltv = ToponInitAdsImpl.onAssembleData(entity, "inter", mScenes);
                mListener.onInterstitialClose(ltv, mScenes);
            }

            // The reload is scheduled even when the close event has no ad info.
            if (mIsAutoLoaded) {
                loadInter();
            }
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError error) {
            log("插屏广告onInterstitialAdVideoError....");
            String fullErrorInfo = error.getFullErrorInfo();
            String platformCode = error.getPlatformCode();
            String platformMSG = error.getPlatformMSG();
            log("onInterstitialAdVideoError..." + fullErrorInfo + platformCode + platformMSG);
            LtvBean ltv = new LtvBean("topon", "inter", "USD");
            ltv.setNetworkCode(error.getPlatformCode());
            ltv.setNetworkMsg(error.getPlatformMSG());
            // This path passes an empty string where a load failure passes the placement id.
            mListener.onInterstitialPlayFailed(ltv, Integer.parseInt(error.getCode()), error.getDesc(), "",mScenes);

            if (mIsAutoLoaded) {
                loadInter();

            }
        }
    };

    /**
     * Builds the record by hand from the ad's eCPM, network name and ids, and stores the eCPM in
     * mAdECpm.
     */
    private LtvBean getLtvBean(ATAdInfo info) {
        LtvBean ltvBean = new LtvBean("topon", "inter", "USD");
        ltvBean.setEcpm(info.getEcpm());
        mAdECpm = info.getEcpm();
        ltvBean.setNetworkName(info.getNetworkName());
        ltvBean.setAdUnitId(info.getNetworkPlacementId());
        ltvBean.setPlacementId(info.getPlacementId());
        return ltvBean;
    }

    /**
     * 打印信息工具
     */
    private void log(String msg) {
        // Every message in this class is logged at error level through Util_Loggers.
        Util_Loggers.LogE(msg);
    }
}
