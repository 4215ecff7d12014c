/*
 * Loads and shows native ads through an INativeAd implementation that init creates by reflection.
 * It passes the implementation's callbacks on to app listeners, to AdsCallbackCenter and to
 * AdsManager reporting. A numeric progress status is tracked so that a failed show can return a
 * reason code. Until init succeeds, iNativeAd is null and the delegating methods do nothing or
 * return -1. Banner mode, started by loadAndShowNativeAsBanner, chains load, show, timed refresh
 * and retries on Util_WorkExecutor; hideNative ends the chain. nativeContainer is shared by the
 * show paths and by the failure and close callbacks, which empty it on the main thread.
 */
package com.qq.control.natives;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.control.Interface.INativeAd;
import com.qq.control.Interface.NativeAdLoadListener;
import com.qq.control.Interface.NativeAdStateListener;
import com.qq.control.Interface.NativeManagerListener;
import com.qq.control.adsmanager.AdLastStatus;
import com.qq.control.adsmanager.AdParams;
import com.qq.control.adsmanager.AdsManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.Util_Loggers;
import com.qq.tools.Util_WorkExecutor;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeManager extends AdParams{

    /**原生*/
    private ViewGroup nativeContainer;

    /**
     * init loads this class by name, and it must implement INativeAd with a no-argument
     * constructor; otherwise init logs the exception and stops.
     */
    private static final String INVOKE_CLASS_NAME = "com.qq.ads.topon.toponNatives.ToponNativeImpl";

    /**
     * Read from Util_CommPrefers in init; an empty value stops init before the implementation's
     * init call.
     */
    private String mNativeId ;
    /**
     * Stays LAST_DEFAULT until the first load finishes; showNativeAd uses it in status 2 to return
     * 3410 for the first request and 3413 for later ones.
     */
    private AdLastStatus mAdLastNativeStatus = AdLastStatus.LAST_DEFAULT;
    public NativeAdLoadListener mInterAdLoadListener ;//原生广告
    private INativeAd iNativeAd; // 真实要调用的类
    private Class classzz = null ;// 反射的类
    /**
     * Set only when init got both the class and a non-empty ID; showNativeAd uses it in status 1
     * to choose between 3402 and 3403.
     */
    private boolean mInitAdStates;//广告初始化结果
    /**
     * Set by loadNativeForUnity; banner reloads and onAdLoad take the activity from here, and the
     * weak reference does not keep it alive.
     */
    private WeakReference<Activity> mRefAct;
    // 原生进度状态：1 默认, 2 请求中, 3 加载成功, 4 加载失败, 5 展示中, 6 已关闭
    private int mCurrentNativeStatus = 1;
    /**
     * Only onLoadFailed reads this flag, to decide whether to schedule a retry.
     */
    public void setAdAutoLoaded(boolean mAdAutoLoaded) {
        log("原生是否自动加载  = " + mAdAutoLoaded);
        this.mAdAutoLoaded = mAdAutoLoaded;
    }

    public boolean getAdAutoLoaded(){
        return this.mAdAutoLoaded ;
    }

    private boolean mAdAutoLoaded = false;
    private boolean isLoadAndShow = false; //横幅广告是否加载并且显示
    /**
     * Counted by mCurrentRequestCount, which only the retry runnable increments; with 5, failures
     * schedule retries while the count is 0 to 4, and after the fifth retry has run each further
     * failure only logs.
     */
    private int mMaxRequestCount = 5; //获取最大的原生broadCasNativeBanner 的次数
    private int mCurrentRequestCount = 0; // 当前加载poadCasNativeBanner 的次数

    /**
     * Seconds between an impression and the next banner reload in onRefreshNativeBanner.
     */
    private int mAdRefreshTime = 15; //横幅广告刷新时间 单位秒
    /**
     * Seconds before a retry after a failed load in onTimeLoadNativeBanner.
     */
    private int mAdLoadTime = 5; //横幅广告每隔 mAdLoadTime 重新加载， 单位秒
    /**
     * Overwritten by each show or banner call and added to every report that thinkingTaskParams
     * builds.
     */
    private String mScenes;//放置场景
    /**
     * Kept so that banner reloads can call loadAndShowNativeAsBanner again with the same style.
     */
    private String mStyle;

    /**
     * The holder class idiom makes the JVM create the single instance, in a thread-safe way, on
     * the first call here.
     */
    public static NativeManager getInstance() {
        return OmHolder.INSTANCE;
    }

    private static final class OmHolder {
        private static final NativeManager INSTANCE = new NativeManager();
    }

    /**
     * Replaces any earlier listener; onAdLoad and onLoadFailed notify it.
     */
    public void setNativeAdLoadListener(NativeAdLoadListener nativeAdLoadListener){
        mInterAdLoadListener = nativeAdLoadListener;
    }
    public NativeAdStateListener mNativeAdStateListener;
    /**
     * Replaces any earlier listener; it hears about impressions, play failures, clicks and closes.
     */
    public void setNativeAdStateListener(NativeAdStateListener nativeAdStateListener){
        mNativeAdStateListener = nativeAdStateListener;
    }

    /**
     * 广告初始化接口
     */
    public void init(Activity act){

        // 通过反射创建实现类实例
        try {
            // newInstance needs an accessible no-argument constructor; the cast throws if the
            // class does not implement INativeAd, and the catch then ends init.
            classzz = Class.forName(INVOKE_CLASS_NAME);
            iNativeAd = (INativeAd) classzz.newInstance();
        } catch(Exception e) {
            log("NativeImpl反射异常 Exception = "+e.toString());
            return;
        }

        // If this returns early, iNativeAd is already created but gets neither init nor the
        // listener, and mInitAdStates stays false.
        mNativeId = Util_CommPrefers.getAdNativeId();
        if(TextUtils.isEmpty(mNativeId)){
            log("native广告ID不能为空");
            return;
        }
        // Sets AdType in AdParams, which onPlayFailed puts into its report.
        setAdType("native");
        mInitAdStates = true ;
        iNativeAd.init(act, mNativeId);

        iNativeAd.setNativeManagerListener(nativeListener);
    }

    /**
     * Bridge for the implementation's callbacks; each one updates the progress status where
     * relevant, notifies the app listener, sends a string event through AdsCallbackCenter and
     * reports to AdsManager.
     */
    NativeManagerListener nativeListener = new NativeManagerListener() {
        @Override
        public void onNativeRequest() {
            // Status 2 makes a show attempt during the request return 3410 or 3413.
            mCurrentNativeStatus = 2;
            Util_Loggers.LogE("native 请求中...");
            AdsManager.instance().baseReport("task", "request",true, thinkingTaskParams(null, "", defaultCode));

        }

        @Override
        public void onAdLoad(LtvBean mLtvBean,View view) {
            // From here on, requests count as non-first in showNativeAd's status 2 case.
            mAdLastNativeStatus = AdLastStatus.LAST_LOADED;
            mCurrentNativeStatus = 3;

            Util_Loggers.LogE("native 加载成功...");
            // isLoadAndShow is true only in the banner flow (loadAndShowNativeAsBanner). There a
            // finished load is shown at once in the game container, while the activity is alive.
            if(isLoadAndShow && mRefAct.get() != null){
                showNativeForGame(mRefAct.get(),mScenes);
            }
            if (mInterAdLoadListener != null){
                mInterAdLoadListener.onLoaded(view);
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"NATIVE_LOADED");
            AdsManager.instance().baseReport("task", "result", true, thinkingTaskParams(mLtvBean, "", defaultCode));


        }

        @Override
        public void onLoadFailed( int code,String errorMessage) {
            mAdLastNativeStatus = AdLastStatus.LAST_NO_FILL;
            mCurrentNativeStatus = 4;

            Util_Loggers.LogE("native加载失败 msg = "+errorMessage);
            // 清楚原生广告UI
            new Handler(Looper.getMainLooper()).post(() ->{
                if (nativeContainer != null){
                    nativeContainer.removeAllViews();
                }
            });
            if (mInterAdLoadListener != null)
                mInterAdLoadListener.onLoadFailed(code,errorMessage);
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"NATIVE_FAILED");
            AdsManager.instance().baseReport("task", "result",false, thinkingTaskParams(null,errorMessage,defaultCode));
            // 开启重新赛选开关，开关打开
            if(mAdAutoLoaded && !AdsManager.instance().ismIsNativeHide()){
                onTimeLoadNativeBanner();
                log("native 广告加载失败, 重试开关开启状态");
            }else{
                log("native 广告加载失败, 重试开关是关闭状态");
            }
        }

        @Override
        public void onNativeImpression(LtvBean ltvcallbackbean) {
            Util_Loggers.LogE("native 展示 ");
            // Status 5 makes later show attempts that are not ready return 3420.
            mCurrentNativeStatus = 5;

            if (mNativeAdStateListener != null){
                mNativeAdStateListener.onOpen();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"NATIVE_OPEN");
            AdsManager.instance().baseReport("show", "impression",true, thinkingTaskParams(ltvcallbackbean, "", defaultCode));

            //轮转
            if(isLoadAndShow){
                // In banner mode every impression schedules a refresh after mAdRefreshTime. Each
                // shown ad then replaces itself, so the rotation runs until hideNative clears
                // isLoadAndShow.
                onRefreshNativeBanner();
            }
        }

        @Override
        public void onPlayFailed(String what, String scenes) {
            Util_Loggers.LogE("native 播放失败 "+what);
            if (mNativeAdStateListener != null){
                mNativeAdStateListener.onPlayFailed(what);
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"NATIVE_PLAY_FAILED");
            // Built here instead of in thinkingTaskParams, so it carries AdType and the scene
            // passed by the implementation rather than mScenes; a put that throws is ignored, and
            // whatever was added so far is still reported.
            JSONArray array = new JSONArray();
            JSONObject cc = new JSONObject();
            try {
                cc.put("ad_type", AdType);
                cc.put("errorcode", what);
                cc.put("scenes", scenes);

                array.put(cc);
            }catch (Exception e){}
            AdsManager.instance().baseReport("task", "error", false,array.toString());
        }

        @Override
        public void onClick(LtvBean mLtvBean) {
            Util_Loggers.LogE("native广告点击");
            if (mNativeAdStateListener != null){
                mNativeAdStateListener.onClick();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"NATIVE_CLICK");
            AdsManager.instance().baseReport("click", "adclick", true, thinkingTaskParams(mLtvBean, "", defaultCode));
        }

        @Override
        public void onClose(LtvBean mLtvBean) {
            Util_Loggers.LogE("native广告结束..");
            // Status 6 makes later show attempts that are not ready return 3431 until a new
            // request starts.
            mCurrentNativeStatus = 6;

            // 清楚原生广告UI
            new Handler(Looper.getMainLooper()).post(() ->{
                if (nativeContainer != null){
                    nativeContainer.removeAllViews();
                }
            });
            if (mNativeAdStateListener != null){
                mNativeAdStateListener.onClose();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"NATIVE_CLOSE");
            AdsManager.instance().baseReport("task", "adclose", true, thinkingTaskParams(mLtvBean, "", defaultCode));

        }

        @Override
        public void onAdUserLtv(LtvBean mLtvBean) {
            //用于LTV 埋点或者上传
            AdsManager.instance().onUserLtvEvent(mLtvBean);
        }
    };


    /**
     * The only shown way to reset the retry count, which no load success resets on its own.
     */
    public void setmCurrentRequestCount(int mCurrentRequestCount) {
        this.mCurrentRequestCount = mCurrentRequestCount;
    }
    /**
     * Checks the cap now, when it schedules, but increments the count only when the delayed task
     * runs, so two quick failures can each schedule a retry before either one counts.
     */
    void onTimeLoadNativeBanner() {
        log("延迟5秒加载NativeBanner广告中..." + this.mCurrentRequestCount);
        if (this.mCurrentRequestCount >= this.mMaxRequestCount) {
            log("延迟5秒加载NativeBanner广告达到" + this.mMaxRequestCount + "次，不再加载..." + this.mCurrentRequestCount);
        } else {
            // Runs the task once after mAdLoadTime seconds, on the executor's thread rather than
            // the UI thread.
            Util_WorkExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A caller's hideNative while this waited has ended the banner flow.
                    if (!isLoadAndShow) return;
                    mCurrentRequestCount++;
                    // hideNative must run before the reload. It clears isLoadAndShow, and
                    // loadAndShowNativeAsBanner sets it back to true. In the other order the new
                    // ad would load but never be shown. The reload is posted to the main thread,
                    // after hideNative's teardown, since it builds and adds views.
                    hideNative();
                    new Handler(Looper.getMainLooper()).post(() -> loadAndShowNativeAsBanner(mRefAct.get(),mStyle,mScenes));
                }
            }, this.mAdLoadTime, TimeUnit.SECONDS);
        }

    }

    /**
     * Has no count limit, unlike the retry; the rotation is bounded only by hideNative clearing
     * isLoadAndShow.
     */
    void onRefreshNativeBanner() {
        log("onRefreshNativeBanner广告中...");
        Util_WorkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!isLoadAndShow) return;
                // Same order as the retry: hide first, so the reload's isLoadAndShow = true is the
                // last write, and the reload runs on the main thread after the teardown.
                hideNative();
                new Handler(Looper.getMainLooper()).post(() -> loadAndShowNativeAsBanner(mRefAct.get(),mStyle,mScenes));
            }
        }, this.mAdRefreshTime, TimeUnit.SECONDS);

    }

    /**
     * Delegates to the implementation; before init it does nothing.
     */
    public void loadMaxNativeRecyclerView(Activity context, int adHeight, int adPosition, int adInterval, RecyclerView recyclerView, RecyclerView.Adapter adapter){
        if (iNativeAd != null){
            iNativeAd.loadMaxNativeRecyclerView(context,adHeight,adPosition,adInterval,recyclerView,adapter);
        }
    }

    /**
     * max原生广告位置
     * @param currPosition
     * @param adPosition
     */
    public int getMaxAdjustedPosition(int currPosition, int adPosition){
        if (iNativeAd != null){
            return iNativeAd.getMaxAdjustedPosition(currPosition,adPosition);
        }
        return -1;
    }

    public int getMaxOriginalPosition(int adapterPosition, int adPosition){
        if (iNativeAd != null){
            return iNativeAd.getMaxOriginalPosition(adapterPosition,adPosition);
        }
        return -1;
    }

    /**
     * Clears the implementation's load-and-show state before a plain load, with the width passed
     * as given.
     */
    public void loadNative(Activity act,int width){
        if (iNativeAd != null){
            iNativeAd.resetLoadAndShowStatus();
            iNativeAd.loadNative(act,width);
        }
    }
    /**
     * Stores the caller's container so the failure and close callbacks can empty it later.
     */
    public int showNative(Activity act, String scenes, ViewGroup view){
        log("native广告触发...");
        mScenes = scenes;
        nativeContainer = view;
        return showNativeAd(act, scenes, view,false,-1) ;
    }

    /**
     * Stores the activity only when an implementation exists; otherwise mRefAct keeps its earlier
     * value.
     */
    public void loadNativeForUnity(Activity act,String style){
        if (iNativeAd != null){
            mRefAct =  new WeakReference<Activity>(act);
            iNativeAd.loadNativeForGame(act,style);
        }
    }

    /**
     * Runs entirely on the UI thread because it builds and attaches views.
     */
    public void showNativeForGame(Activity act, String scenes){
        mScenes = scenes;
        act.runOnUiThread(() -> {
            if (nativeContainer == null) {
                // These params are replaced by the ones passed to addContentView below; the white
                // rounded background is built only on the first call.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                nativeContainer = new FrameLayout(act);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(5);
                gradientDrawable.setStroke(3, Color.WHITE);
                gradientDrawable.setColor(Color.WHITE);
                nativeContainer.setBackground(gradientDrawable);
                nativeContainer.setLayoutParams(params);
            } else {
                // A view can have only one parent, and addContentView throws if the container is
                // still attached, so a reused container is emptied and detached first.
                nativeContainer.removeAllViews();
                if (nativeContainer.getParent() != null) {
                    ViewGroup parentView = (ViewGroup) nativeContainer.getParent();
                    parentView.removeView(nativeContainer);
                }
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The container sits at the bottom, centred horizontally, wrapped to the ad's size.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            act.addContentView(nativeContainer, params);
            showNativeAd(act, scenes, nativeContainer, false, -1);
        });
    }

    /**
     * The flag is set before the load starts, so that onAdLoad shows the result at once through
     * showNativeForGame.
     */
    public void loadAndShowNativeAsBanner(Activity act, String style, String scenes){
        isLoadAndShow = true;
        mScenes = scenes;
        mStyle = style;
        loadNativeForUnity(act,style);
    }

    /**
     * Used only by showNativeAd's status 3 case, which loads and shows into the same container.
     */
    private void loadAndShowNative(Activity act, ViewGroup nativeAd, boolean isNativeTemplate){
        if (iNativeAd != null){
            iNativeAd.loadAndShowNative(act,nativeAd,isNativeTemplate);
        }
    }

    /**
     * Clears the load-and-show state before loading a template ad, as loadNative does.
     */
    public void loadNativeTemplate(Activity act){
        if (iNativeAd != null){
            iNativeAd.resetLoadAndShowStatus();
            iNativeAd.loadNativeTemplate(act);
        }
    }

    /**
     * With a null view a full-width FrameLayout is created; in a game, showNativeAd then attaches
     * it to the activity's content.
     */
    public int showNativeTemplate(Activity act, String scenes, ViewGroup view , int addContentViewType){
        log("showNativeTemplate广告触发...");
        mScenes = scenes;
        if (view != null){
            nativeContainer = view;
        }else{
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            nativeContainer = new FrameLayout(act);
            nativeContainer.setLayoutParams(param);
        }

        return showNativeAd(act,scenes,nativeContainer,true,addContentViewType);
    }

    public void hideNative(){
        // This also stops the banner rotation, because onAdLoad, onNativeImpression and the
        // pending refresh or retry check isLoadAndShow.
        isLoadAndShow = false;
        if (iNativeAd != null){
            iNativeAd.hideNative();
        }
    }
    /**
     * 上报扩展参数，
     * */
    private String  thinkingTaskParams(LtvBean mLtvBean,String errorCode,int errCode){
        JSONArray array = new JSONArray();
        JSONObject cc = new JSONObject();
        try {
            if(mLtvBean != null){
                if (!TextUtils.isEmpty(mLtvBean.getNetworkName())){
                    cc.put("ad_network_name", mLtvBean.getNetworkName());
                }
                if (!TextUtils.isEmpty(mLtvBean.getPolymericNetwork())){
                    cc.put("polymeric_network", mLtvBean.getPolymericNetwork());
                }
                if (!TextUtils.isEmpty(mLtvBean.getAdUnitId())){
                    cc.put("instance_id", mLtvBean.getAdUnitId());
                }
                if (!TextUtils.isEmpty(mLtvBean.getPlacementId())){
                    cc.put("placement_id", mLtvBean.getPlacementId());
                }
                if(mLtvBean.getEcpm() > 0){
                    cc.put("ecpm",mLtvBean.getEcpm());
                }
            }
            if (!TextUtils.isEmpty(errorCode)){
                cc.put("errorcode", errorCode);
            }
            if (!TextUtils.isEmpty(mScenes)){
                cc.put("scenes", mScenes);
            }
            // defaultCode comes from AdParams and means there is no error code, so success reports
            // leave out code and code_sdk.
            if (errCode != defaultCode){
                //错误码，然后失败类型统计
                cc.put("code", errCode);
                cc.put("code_sdk", errCode+"");
            }
            cc.put("ad_type", "native");
        }catch (Exception e){
            log("ThinkingTaskArgs == 扩展参数异常");
        }
        array.put(cc);
        return array.toString();
    }

    /**
     * 不同的接口触发广告
     * */
    private  int showNativeAd(Activity act, String scenes, ViewGroup view,boolean isNativeTemplate,int addContentViewType){
        mScenes = scenes;

        AdsManager.instance().baseReport("task", "trigger",true, thinkingTaskParams(null, "", defaultCode));

        int result;
        if(iNativeAd != null && iNativeAd.isReady()){
            AdsManager.instance().baseReport("task", "ready", true, thinkingTaskParams(null, "", defaultCode));
            // The template show runs on the UI thread; in a game the view is attached with gravity
            // from addContentViewType: 0 is top-centre, 1 is centre, and any other value, such as
            // -1, is bottom-centre.
            if(isNativeTemplate){
                act.runOnUiThread(()->{
                    if(AdsCallbackCenter.isGame()) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        if (addContentViewType == 0) {//0 代表 上中
                            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        } else if (addContentViewType == 1) {//1 代表居中
                            params.gravity = Gravity.CENTER;
                        }

                        act.addContentView(view, params);
                    }
                    iNativeAd.showNativeTemplate(act,scenes,view);
                });
            }else{
                // The non-template path calls the implementation directly on the caller's thread.
                iNativeAd.showNative(act,scenes,view);
            }
            // Returns 1 at once, even though the template show is still queued on the UI thread.
            result = 1;
        }else{
            // Example: after a failed load the status is 4, so the result is 3450 and that code
            // goes into the ready-false report.
            switch (mCurrentNativeStatus) {
                case 1:
                    if (mInitAdStates) {
                        result = 3402;
                        log("广告初始化成功，未调load方法");
                    } else {
                        result = 3403;
                    }
                    break;
                case 2:
                    if (mAdLastNativeStatus == AdLastStatus.LAST_DEFAULT) {
                        result = 3410;
                        log("首次原生广告请求中...");
                    } else {
                        result = 3413;
                        log("非首次原生广告请求中...");
                    }
                    break;
                // The status says loaded but the implementation is not ready, so a load-and-show
                // into the same view is started; this attempt still returns 3440.
                case 3:
                    result = 3440;
                    log("聚合广告加载成功，实际isReady是false");
                    loadAndShowNative(act, view, isNativeTemplate);
                    break;
                case 4:
                    result = 3450;
                    log("原生广告无填充未请求下一个广告");
                    break;
                case 5:
                    result = 3420;
                    log("原生广告正在播放中...");
                    break;
                case 6:
                    result = 3431;
                    log("原生广告关闭未请求下一个广告...");
                    break;
                // Covers any status outside 1 to 6.
                default:
                    result = 3490;
                    break;
            }
            // The chosen result is reported as code and code_sdk through thinkingTaskParams.
            AdsManager.instance().baseReport("task", "ready", false, thinkingTaskParams(null, "", result));
        }

        return result;
    }

}
