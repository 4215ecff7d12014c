/*
 * Loads a TopOn banner into a container supplied by the caller and passes its lifecycle events to
 * a BannerAdListener. loadBanner moves to the main thread and records the screen metrics. It then
 * destroys any earlier ATBannerView, creates a new one sized from the screen width and starts a
 * load. The shared listener adds the view to the container once it loads. It forwards failures,
 * clicks and closes, and on each show or auto-refresh it reports revenue data built by
 * ToponInitAdsImpl. hideBanner empties the container and drops both references, so the next
 * loadBanner starts from scratch. All state sits on the one lazily created instance returned by
 * instance().
 */
package com.qq.ads.topon.toponBannerad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.qq.ads.InitAdsImpl;
import com.qq.ads.topon.ToponInitAdsImpl;
import com.qq.control.Interface.BannerAdListener;
import com.qq.control.Interface.IBannerAd;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.Util_Loggers;
import com.qq.tools.internal.Util_Density;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topon横幅广告加载接口
 */
public class ToponBannerImpl implements IBannerAd {

    /**
     * Created on the first call to instance() and kept for the life of the process, so every
     * caller shares the container, the listener and the current banner view.
     */
    private static ToponBannerImpl Instance;
    //广告显示容器
    private ViewGroup mBannerContainer;
    private WeakReference<Activity> mRefAct;
    private String mBannerId;
    private String mColorString = "#ffffff";//默认白色
    private int statusBarHeight;
    private int navigationBarHeight;
    private int phoneHeight;

    private int mWeightRatio = 100;

    public BannerAdListener mBannerListener;

    private ATBannerView atBannerView;

    public static ToponBannerImpl instance() {

        if (Instance == null) {
            Instance = new ToponBannerImpl();
        }
        return Instance;
    }

    @Override
    public void setBannerListener(BannerAdListener iBannerListener) {
        mBannerListener = iBannerListener;
    }

    @Override
    public void loadBanner(Activity act, String bannerId, ViewGroup bannerContainer, String gravity, String color) {
        mRefAct = new WeakReference<>(act);
        // The placement id is read from InitAdsImpl's TopOn ad list, not from the bannerId
        // argument.
        mBannerId = InitAdsImpl.getToponAdlist().getBannerId();
        // The container must be a FrameLayout, because onBannerLoaded attaches the view with
        // FrameLayout.LayoutParams; any other ViewGroup fails this cast.
        mBannerContainer = (FrameLayout) bannerContainer;
        Util_Loggers.LogE("bannerid===" + bannerId);
        // 不在主线程时切换到主线程执行
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // The fields are already set, so the re-run on the UI thread receives the stored id
            // and container, and the return stops this off-thread call from going further.
            act.runOnUiThread(() -> {
                //重新调用下自己
                loadBanner(act, mBannerId, mBannerContainer, gravity, color);
            });
            return;
        }
        // A null or empty color keeps the previous value, which starts as white. The string is
        // parsed only in onBannerLoaded, so a malformed color surfaces there.
        if (!TextUtils.isEmpty(color)) {
            mColorString = color;
        }
        // These three heights are cached here because bannerSizeCallback reports them later, on
        // every auto-refresh.
        this.statusBarHeight = Util_Density.getStatusBarHeight(mRefAct.get());
        this.navigationBarHeight = Util_Density.getNavigationBarHeight(mRefAct.get());
        this.phoneHeight = Util_Density.getScreenHeight(mRefAct.get().getApplicationContext());

        // A banner from an earlier load without hideBanner is destroyed before it is replaced.
        if (null != atBannerView) {
            atBannerView.destroy();
        }
        atBannerView = new ATBannerView(act);
        atBannerView.setVisibility(View.VISIBLE);
        //设置广告位id
        atBannerView.setPlacementId(mBannerId);

        //指定广告位的宽度，高度
        int screenWidth = act.getResources().getDisplayMetrics().widthPixels;
        // The height is width / 6.4, truncated: a 1080 px wide screen gives 1080 / 6.4 = 168.75,
        // so the SDK is asked for 1080 x 168 px.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", screenWidth);//广告实际宽度，单位为px
        localExtra.put("key_height", (int) (screenWidth / 6.4f));//广告实际高度， 单位px
        atBannerView.setLocalExtra(localExtra);

        //监听回调
        atBannerView.setBannerAdListener(bannerAdListener);
        //load Ad
        atBannerView.loadAd();
    }

    @Override
    public void hideBanner() {
        // Clearing mBannerContainer also stops a load that is still pending from attaching its
        // view, because onBannerLoaded checks the container for null.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerContainer = null;
        }
        if (null != atBannerView) {
            atBannerView.destroy();
            atBannerView = null;
        }
    }

    /**
     * One listener object is shared by every ATBannerView this class creates, so all callbacks
     * read whichever container and view the fields hold at that moment.
     */
    private ATBannerListener bannerAdListener = new ATBannerListener() {
        @Override
        public void onBannerLoaded() {
            Util_Loggers.LogE(" anythink banner 广告加载成功...");
            if (null != mBannerListener) {
                // onLoaded fires before the view is attached, so the listener cannot rely on the
                // banner being in the layout yet.
                mBannerListener.onLoaded();
            }
            // Emptying the container first means a reload never stacks a second banner on top of
            // the old one.
            if (null != mBannerContainer) {
                mBannerContainer.removeAllViews();
            }
            if (null != atBannerView && null != mBannerContainer) {
                mBannerContainer.setBackgroundColor(Color.parseColor(mColorString));
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The view fills the container and sits at bottom centre, and the container
                // background takes the requested color.
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                mBannerContainer.addView(atBannerView, layoutParams);
            }
        }

        @Override
        public void onBannerFailed(AdError adError) {
            // The code, description and full SDK text are joined into one string, which is the
            // only failure detail the listener receives.
            String error = "error code = " + adError.getCode() + " msg = " + adError.getDesc() +
                    "|||| " + adError.getFullErrorInfo();
            Util_Loggers.LogE("anythink banner 广告加载失败..." + error);
            String fullErrorInfo = adError.getFullErrorInfo();
            String platformCode = adError.getPlatformCode();
            String platformMSG = adError.getPlatformMSG();
            Util_Loggers.LogE("onBannerFailed..." + fullErrorInfo + platformCode + platformMSG);
            if (null != mBannerListener) {
                mBannerListener.onFailed(error);
            }
        }

        @Override
        public void onBannerClicked(ATAdInfo entity) {
            Util_Loggers.LogE("banner 广告点击...");
            if (null != mBannerListener) {
                mBannerListener.onClick();
            }
        }

        @Override
        public void onBannerShow(ATAdInfo entity) {
            Util_Loggers.LogE("onBannerShow banner广告价值== " + entity);
            // With a null entity, nothing is reported. Otherwise the global revenue listener is
            // called first, then getAdRevenueJson, then an LtvBean typed "banner" with an empty
            // scene, which goes to both onImpression and onAdUserLtv.
            if (null != entity) {
                Util_Loggers.LogE("banner 广告展示..." + entity.toString());
                ToponInitAdsImpl.AdRevenueListener revenueListener = ToponInitAdsImpl.instance().getAdRevenueListener();
                if (null != revenueListener) {
                    revenueListener.onAdRevenue(entity);
                }
                ToponInitAdsImpl.getAdRevenueJson(entity);
                LtvBean bean = ToponInitAdsImpl.onAssembleData(entity, "banner", "");
                if (null != mBannerListener) {
                    mBannerListener.onImpression(bean);
                    mBannerListener.onAdUserLtv(bean);
                }
                Util_Loggers.LogE("onBannerShow banner广告价值 networkName = " + bean.getNetworkName() + "adUnitId  = " + bean.getAdUnitId()
                        + "eCpm = " + bean.getEcpm() + " revenue = " + bean.getRevenue()
                );
            }
        }

        @Override
        public void onBannerClose(ATAdInfo entity) {
            Util_Loggers.LogE("banner 广告关闭...");
            if (null != mBannerListener) {
                mBannerListener.onClose();
            }
        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo entity) {
            // The size report is sent before the revenue data, on every refresh, even when the
            // entity is null.
            bannerSizeCallback();
            if (null != entity) {
                ToponInitAdsImpl.AdRevenueListener revenueListener = ToponInitAdsImpl.instance().getAdRevenueListener();
                if (null != revenueListener) {
                    revenueListener.onAdRevenue(entity);
                }
                ToponInitAdsImpl.getAdRevenueJson(entity);
                LtvBean bean = ToponInitAdsImpl.onAssembleData(entity, "banner", "");
                if (null != mBannerListener) {
                    mBannerListener.onImpression(bean);
                    mBannerListener.onAdUserLtv(bean);
                }
                Util_Loggers.LogE("onBannerShow banner广告价值 networkName = " + bean.getNetworkName() + "adUnitId  = " + bean.getAdUnitId()
                        + "eCpm = " + bean.getEcpm() + " revenue = " + bean.getRevenue()
                );
            }
        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
            Util_Loggers.LogE("onBannerAutoRefreshFail " + adError.toString());
            String fullErrorInfo = adError.getFullErrorInfo();
            String platformCode = adError.getPlatformCode();
            String platformMSG = adError.getPlatformMSG();
            Util_Loggers.LogE("onBannerAutoRefreshFail..." + fullErrorInfo + platformCode + platformMSG);
            if (null != mBannerListener) {
                // Unlike onBannerFailed, only the full error text is passed to onFailed here.
                mBannerListener.onFailed(fullErrorInfo);
            }
        }
    };

    /**
     * 广告尺寸回调，单位像素
     */
    public void bannerSizeCallback() {
        // The banner height stays 0 when hideBanner has cleared the container, and it is also 0
        // while the container has not been laid out.
        int bannerHeight = 0;
        if (null != mBannerContainer) {
            bannerHeight = mBannerContainer.getHeight();
        }
        JSONObject json = new JSONObject();
        // The message is pixel values such as
        // {"top":statusBar,"bottom":navBar,"banner":containerHeight,"height":screenHeight}. A
        // JSONException is rethrown unchecked instead of sending a partial object.
        try {
            json.put("top", statusBarHeight);
            json.put("bottom", navigationBarHeight);
            json.put("banner", bannerHeight);
            json.put("height", phoneHeight);//整个屏幕的高度
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Util_Loggers.LogE("打印回调数据BannerSizeCallback ：" + json.toString());
        // The JSON is delivered through AdsCallbackCenter under the BannerSizeCallback method
        // name.
        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.BannerSizeCallback.toString(), json.toString());
    }
}
