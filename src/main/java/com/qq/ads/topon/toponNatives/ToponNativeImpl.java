/*
 * Requests native ads through the AnyThink ATNative SDK, shows the loaded ad in a caller's
 * container, and reports requests, loads, failures, impressions, clicks and closes to a
 * NativeManagerListener. init stores the unit id, and the load methods then either inflate a
 * layout into an ATNativeAdView (loadNative, loadNativeForGame) or look one up in the activity
 * (loadNativeTemplate) before calling makeAdRequest. The show methods switch to the UI thread,
 * check isReady, and call showAd, which takes the ad, binds its material, renders it and adds the
 * view to the container. All of these share atNative, mATNativeAdView, mSelfRenderView, mScenes
 * and isBannerShow, so init must run before a load, and a load before a show; hideNative clears
 * the views.
 */
package com.qq.ads.topon.toponNatives;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.qq.ads.InitAdsImpl;
import com.qq.ads.R;
import com.qq.ads.topon.ToponBannerRenderUtil;
import com.qq.ads.topon.ToponInitAdsImpl;
import com.qq.ads.topon.ToponSelfRenderViewUtil;
import com.qq.control.Interface.INativeAd;
import com.qq.control.Interface.NativeManagerListener;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.util.List;

public class ToponNativeImpl implements INativeAd {

    /**
     * Set only through setNativeManagerListener; every callback checks it for null, so with no
     * listener set, events are dropped silently.
     */
    public NativeManagerListener mNativeListener;
    /**
     * Created by whichever load path runs first and then reused for the object's life, together
     * with the network listener it was built with. If loadNativeTemplate created it, later loads
     * report mATNativeAdView to onAdLoad; otherwise they report mSelfRenderView.
     */
    private ATNative atNative;
    private String mNativeId;
    private NativeAd mNativeAd;
    private int mAdResId;
    private ViewGroup mNativeContainer;
    private double mAdECpm;
    /**
     * Re-inflated on each request from mAdResId; showAd binds the ad material into it in the
     * self-rendering case.
     */
    private View mSelfRenderView;
    /**
     * Scene label set only by the show methods and passed into every LtvBean. A load callback that
     * fires before the first show therefore passes null.
     */
    private String mScenes;
    /**
     * Wrapper around the rendered ad. hideNative sets it to null, so the next request builds a new
     * one.
     */
    private ATNativeAdView mATNativeAdView;
    private boolean mIsLoadAndShow = false;
    private ViewGroup adContainer;
    /**
     * Set to true only by style "3" and reset only by hideNative. While it is true, requests use
     * banner sizing and showAd uses the banner binder, even after a later load with another style.
     */
    private boolean isBannerShow = false;


    @Override
    public void setNativeManagerListener(NativeManagerListener listener) {
        // A null argument is ignored, so the earlier listener is kept.
        if (listener != null) {
            mNativeListener = listener;
        }
    }

    @Override
    public void init(Activity activity, String nativeId) {
        // The nativeId parameter is ignored; the id always comes from InitAdsImpl's TopOn ad list.
        // If that id is empty, every later load returns early.
        mNativeId = InitAdsImpl.getToponAdlist().getNativeId();
    }

    @Override
    public void loadNative(Activity activity, int layoutId) {
        if (TextUtils.isEmpty(mNativeId)) {
            log("原生广告id不能为空....");
            return;
        }

        // A layoutId of 0 counts as unconfigured, so no request is made.
        if (layoutId == 0) {
            log("native广告类型配置错误");
            return;
        }
        loadNativeRequest(activity, layoutId);
    }

    @Override
    public void loadNativeForGame(Activity activity, String style) {
        // Maps the style string to a layout: "1" gives mix, "2" gives self, and "3" gives banner
        // and turns banner mode on. Any other string falls back to mix. A null style throws
        // NullPointerException, because the switch is over a String.
        switch (style) {
            case "2":
                mAdResId = R.layout.layout_native_self;
                break;
            case "1":
                mAdResId = R.layout.layout_native_self_mix;
                break;
            case "3":
                mAdResId = R.layout.layout_native_self_banner;
                isBannerShow = true;
                break;
            default:
                mAdResId = R.layout.layout_native_self_mix;
                break;
        }

        /*
         * 布局不能为空
         */
        loadNativeRequest(activity, mAdResId);


    }

    /**
     * Tells the listener a request started, rebuilds the ad view around a freshly inflated layout,
     * creates atNative on first use, and then asks the SDK for an ad. Unlike loadNative, this path
     * does not check mNativeId.
     */
    private void loadNativeRequest(Activity activity, int layoutId) {
        if (mNativeListener != null) {
            mNativeListener.onNativeRequest();
        }

        mAdResId = layoutId;
        mAdECpm = 0;


        // Inflated with no parent, so the layout params come from the addView call below.
        mSelfRenderView = LayoutInflater.from(activity).inflate(mAdResId, null);// 动态页面布局在这嵌入
        if (mATNativeAdView == null) {
            if (isBannerShow) {
                // In banner mode the layout is screen-wide with a 6.4:1 ratio. For example, 1080
                // px wide gives a height of 1080 / 6.4 = 168.75, truncated to 168.
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / 6.4f));
                mATNativeAdView = new ATNativeAdView(activity);
                mATNativeAdView.addView(mSelfRenderView, layoutParams);
            } else {
                mATNativeAdView = new ATNativeAdView(activity);
                mATNativeAdView.addView(mSelfRenderView);
            }
        } else {
            // An existing ad view is reused. Its earlier layouts are removed, so it holds only the
            // new one.
            mATNativeAdView.removeAllViews();
            if (isBannerShow) {
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / 6.4f));
                mATNativeAdView.addView(mSelfRenderView, layoutParams);
            } else {
                mATNativeAdView.addView(mSelfRenderView);
            }
        }


        // The network listener is attached only here, when atNative is first built; later requests
        // reuse it.
        if (atNative == null) {
            //创建监听类
            atNative = new ATNative(activity, mNativeId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // The cache list is only logged and does not affect the result.
                    List<ATAdInfo> caches = atNative.checkValidAdCaches();
                    log("Valid Cahce size:" + (caches != null ? caches.size() : 0));
                    if (caches != null) {
                        for (ATAdInfo cacheInfo : caches) {
                            log("\nCahce detail:" + cacheInfo.toString());
                        }
                    }
                    // checkAdStatus supplies the top ad's info for the LTV data; if the status is
                    // null, onAssembleData receives null.
                    ATAdStatusInfo atAdStatusInfo = atNative.checkAdStatus();
                    ATAdInfo atAdInfo = null;
                    if (atAdStatusInfo != null) {
                        atAdInfo = atAdStatusInfo.getATTopAdInfo();
                    }
                    LtvBean onAdLtvBean = ToponInitAdsImpl.onAssembleData(atAdInfo, "native", mScenes);
                    if (mNativeListener != null) {
                        mNativeListener.onAdLoad(onAdLtvBean, mSelfRenderView);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // Failures always reach the listener with code 0; the SDK code and description
                    // go only into the message string.
                    Util_Loggers.LogE("onNativeAdLoadFail..." + adError.getFullErrorInfo() + adError.getPlatformCode() + adError.getPlatformMSG());
                    if (mNativeListener != null) {
                        mNativeListener.onLoadFailed(0, "code =" + adError.getCode() + "msg = " + adError.getDesc());
                    }
                }

            });
        }
        // Runs on every call, including when atNative already existed.
        atNative.makeAdRequest();
    }

    @Override
    public void showNative(Activity activity, String scenes, ViewGroup adContainer) {
        // With no container the call returns without any listener callback.
        if (adContainer == null) {
            Util_Loggers.LogE("adContainer为空");
            return;
        }
        mScenes = scenes;
        mNativeContainer = adContainer;


        // showAd runs on the UI thread. If no ad is ready, nothing is shown and the listener is
        // not told.
        activity.runOnUiThread(() -> {
            if (isReady()) {
                showAd(activity);
            }
        });
    }

    @Override
    public void loadAndShowNative(Activity activity, ViewGroup container, boolean isAutoClose) {

    }

    /**
     * 模板
     *
     * @param activity
     */
    @Override
    public void loadNativeTemplate(Activity activity) {
        // Template path: it does not inflate anything and uses a view the activity already holds.
        if (TextUtils.isEmpty(mNativeId)) {
            log("native 模板id 不能为空...");
            return;
        }

        if (mATNativeAdView == null) {
            // Looks up native_ad_view in the activity's own hierarchy. If it is absent the field
            // stays null, and showAd later reports onPlayFailed.
            mATNativeAdView = activity.findViewById(R.id.native_ad_view);
        }

        if (atNative == null) {
            //创建监听类
            atNative = new ATNative(activity, mNativeId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    List<ATAdInfo> caches = atNative.checkValidAdCaches();
                    log("Valid Cahce size:" + (caches != null ? caches.size() : 0));
                    if (caches != null) {
                        for (ATAdInfo cacheInfo : caches) {
                            log("\nCahce detail:" + cacheInfo.toString());
                        }
                    }
                    ATAdStatusInfo atAdStatusInfo = atNative.checkAdStatus();
                    ATAdInfo atAdInfo = null;
                    if (atAdStatusInfo != null) {
                        atAdInfo = atAdStatusInfo.getATTopAdInfo();
                    }
                    LtvBean onAdLtvBean = ToponInitAdsImpl.onAssembleData(atAdInfo, "native", mScenes);
                    if (mNativeListener != null) {
                        // Reports the looked-up ad view instead of the inflated layout.
                        mNativeListener.onAdLoad(onAdLtvBean, mATNativeAdView);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Util_Loggers.LogE("onNativeAdLoadFail..." + adError.getFullErrorInfo() + adError.getPlatformCode() + adError.getPlatformMSG());
                    if (mNativeListener != null) {
                        mNativeListener.onLoadFailed(0, "code =" + adError.getCode() + "msg = " + adError.getDesc());
                    }
                }

            });
        }
        atNative.makeAdRequest();
    }

    /**
     * 模板
     *
     * @param activity
     */
    @Override
    public void showNativeTemplate(Activity activity, String scenes, ViewGroup adContainer) {
        // Unlike showNative, the container is not checked for null. A null container means showAd
        // renders the ad but adds it nowhere.
        mScenes = scenes;
        mNativeContainer = adContainer;

        activity.runOnUiThread(() -> {
            if (isReady()) {
                showAd(activity);
            }
        });
    }

    @Override
    public void loadMaxNativeRecyclerView(Activity context, int startPosition, int interval, int repeatingInterval, RecyclerView recyclerView, RecyclerView.Adapter adapter) {

    }

    /**
     * Returns -1 for any input; getMaxOriginalPosition below does the same.
     */
    @Override
    public int getMaxAdjustedPosition(int position, int repeatingInterval) {

        return -1;
    }

    @Override
    public int getMaxOriginalPosition(int position, int repeatingInterval) {

        return -1;
    }

    @Override
    public void hideNative() {
        // The banner flag is cleared at once, while the view teardown is posted to the main
        // looper, so callers on any thread can use this.
        isBannerShow = false;
        Util_Loggers.LogE("隐藏native");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Empties the caller's container and drops the reference, so a later show without
                // a new container adds nothing.
                if (mNativeContainer != null) {
                    mNativeContainer.removeAllViews();
                    mNativeContainer = null;
                }

                if (mATNativeAdView != null) {
                    mATNativeAdView.removeAllViews();
                    mATNativeAdView = null;
                }

                // Destroys the ad being shown; the next showAd takes a fresh one from atNative.
                if (mNativeAd != null) {
                    mNativeAd.destory();
                }
                mNativeAd = null;
            }
        });
    }

    @Override
    public void resetLoadAndShowStatus() {

    }

    @Override
    public double getEcpm() {
        return 0;
    }

    @Override
    public boolean isReady() {
        // False until the first load has created atNative.
        if (atNative == null) {
            return false;
        }
        // Readiness comes from the SDK's current status, not from any flag kept here.
        return atNative.checkAdStatus().isReady();
    }

    /**
     * Takes the next ad from atNative, replaces and destroys any earlier one, wires impression,
     * click and close callbacks, renders into mATNativeAdView and attaches it to mNativeContainer.
     * Any exception is turned into onPlayFailed.
     */
    private void showAd(Activity activity) {

        // If the SDK hands back no ad, the method ends without a callback.
        NativeAd nativeAd = atNative.getNativeAd();
        if (nativeAd != null) {
            if (mNativeAd != null) {
                Util_Loggers.LogE("展示原生广告===mNativeAd.destory()");
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {

                    log("native 广告展示..." + entity);
                    // Impressions are reported only when the ad info and its network name are
                    // non-null. The global revenue listener and revenue JSON come first, then the
                    // listener's impression and LTV callbacks get the same LtvBean.
                    if (entity != null) {
                        if (entity.getNetworkName() != null) {
                            ToponInitAdsImpl.AdRevenueListener adRevenueListener = ToponInitAdsImpl.instance().getAdRevenueListener();
                            if (adRevenueListener != null) {
                                adRevenueListener.onAdRevenue(entity);
                            }
                            ToponInitAdsImpl.getAdRevenueJson(entity);
                            LtvBean onAdLtvBean = ToponInitAdsImpl.onAssembleData(entity, "native", mScenes);
                            if (mNativeListener != null) {
                                mNativeListener.onNativeImpression(onAdLtvBean);
                                mNativeListener.onAdUserLtv(onAdLtvBean);
                            }
                            log("原生广告价值 networkName = " + onAdLtvBean.getNetworkName() +
                                    "adUnitId  = " + onAdLtvBean.getAdUnitId() +
                                    "eCpm = " + onAdLtvBean.getEcpm() +
                                    " revenue = " + onAdLtvBean.getRevenue() +
                                    "isBid = ");
                        }
                    }

                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    // A click with null ad info is not reported.
                    if (entity != null) {
                        LtvBean onAdLtvBean = ToponInitAdsImpl.onAssembleData(entity, "native", mScenes);
                        onAdLtvBean.setPolymericNetwork("topon");
                        if (mNativeListener != null) {
                            mNativeListener.onClick(onAdLtvBean);
                        }
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {

                }
            });


            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {

                    log("native ad onAdCloseButtonClick");
                    // hideNative clears the views first, then onClose gets a fixed
                    // "topon"/"native"/"USD" bean that is not built from the ad's info.
                    hideNative();
                    LtvBean ltvBean = new LtvBean("topon", "native", "USD");
                    ltvBean.setPolymericNetwork("topon");

                    if (mNativeListener != null) {
                        mNativeListener.onClose(ltvBean);
                    }
                }
            });
            // Any exception from rendering, binding or preparing is printed and reported to the
            // listener as a play failure.
            try {
                ATNativePrepareExInfo nativePrepareExInfo = new ATNativePrepareExInfo();
                // Express ads render themselves into the ad view; self-rendering ads first have
                // their material bound into mSelfRenderView.
                if (mNativeAd.isNativeExpress()) {
                    //        Both simple and self-rendering native ads can call "renderWithAdContainer" to render content
                    if (mATNativeAdView == null) {
                        Util_Loggers.LogE("mATNativeAdView为空");
                        if (mNativeListener != null) {
                            mNativeListener.onPlayFailed("mATNativeAdView为空", mScenes);
                        }
                    }
                    mNativeAd.renderAdContainer(mATNativeAdView, null);
                } else {
                    //Self-rendering native ad
                    //You can read other assets in the returned NativeAd and construct your own layout
                    //If you want to render the ad, you can call "renderAdContainer" to render as well

                    //原生广告 view
                    if (mATNativeAdView == null) {
                        Util_Loggers.LogE("mATNativeAdView为空");
                        if (mNativeListener != null) {
                            mNativeListener.onPlayFailed("mATNativeAdView为空", mScenes);
                        }
                    }
                    // Both bind utilities fill nativePrepareExInfo, which prepare receives below.
                    // In the express branch it stays as created.
                    if (isBannerShow) {
                        Util_Loggers.LogE("isBannerShow===bindBannerRenderView");
                        ToponBannerRenderUtil.bindBannerRenderView(activity, mNativeAd.getAdMaterial(), mSelfRenderView, nativePrepareExInfo);
                    } else {
                        Util_Loggers.LogE("isBannerShow===bindSelfRenderView");
                        ToponSelfRenderViewUtil.bindSelfRenderView(activity, mNativeAd.getAdMaterial(), mSelfRenderView, nativePrepareExInfo);

                    }
                    // Puts the bound layout inside the ad view for the self-rendering case.
                    mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
                }

                // Any earlier content is removed, so the container holds only this ad view.
                if (mNativeContainer != null && mATNativeAdView != null) {
                    Util_Loggers.LogE("mNativeContainer != null && mATNativeAdView != null");
                    mNativeContainer.removeAllViews();
                    /**
                     * Add the ATNatvieAdView to your ViewGroup
                     */
                    mNativeContainer.addView(mATNativeAdView);
                }
                //Extra interactive view and permission info can be passed in for tracking clicks.
                mNativeAd.prepare(mATNativeAdView, nativePrepareExInfo);
            } catch (Exception e) {
                // Catches failures from rendering, binding, attaching and prepare alike, so all of
                // them reach the listener the same way.
                e.printStackTrace();
                if (mNativeListener != null) {
                    mNativeListener.onPlayFailed(e.toString(), mScenes);
                }
            }
        }
    }

    /**
     * Every message is logged at error level; a null msg throws NullPointerException from
     * toString.
     */
    private void log(Object msg) {
        Util_Loggers.LogE(msg.toString());
    }
}
