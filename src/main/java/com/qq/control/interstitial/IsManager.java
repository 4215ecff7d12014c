/*
 * Drives a single interstitial ad slot through an IInAd implementation that init() creates by
 * reflection and sets up with the interstitial ID from preferences. Callbacks from the nested
 * InterManagerListener update a shared numeric status, the load and open timestamps and the cached
 * eCPM. showInterstitial reads that status to either show the ad or return a diagnostic code. When
 * the mix flag is on, the interstitial stands in for a reward video. Its callbacks then go to the
 * reward listener and its reports carry tech "9" with ad_type "reward". init() must run first;
 * until it succeeds, iInAd stays null and the other public calls do nothing or report an
 * exception.
 */
package com.qq.control.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.control.Interface.IInAd;
import com.qq.control.Interface.InterAdLoadListener;
import com.qq.control.Interface.InterAdStateListener;
import com.qq.control.Interface.InterManagerListener;
import com.qq.control.Interface.RewardVideoStateListener;
import com.qq.control.QQSDKAnalytics;
import com.qq.control.adsmanager.AdLastStatus;
import com.qq.control.adsmanager.AdParams;
import com.qq.control.adsmanager.AdsManager;
import com.qq.control.splash.SplashManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.ToolsUtil;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插屏广告管理类
 */
public class IsManager extends AdParams {

    //插屏广告名 包名+类名
    private static final String INVOKE_CLASS_NAME = "com.qq.ads.interstitialad.InterImpl";

    //插屏广告初始化状态
    private boolean mInitAdStates;
    //聚合插屏广告反射类实例
    private IInAd iInAd;
    //初始化类
    private Class classzz = null;
    //是否为激励融合播放插屏
    private boolean mIsMixInter;
    /**
     * Read from preferences in init(); an empty value stops init before iInAd.init is called.
     */
    private String mIsAdId = "";

    //是否使用自动请求广告模式
    private boolean mAdAutoLoaded = false;

    //插屏广告加载时类型
    private int mInterLoadType = 1;

    //插屏广告CODE状态
    private int mCurrentInterStatus = 1;

    //首次插屏广告状态
    private AdLastStatus mAdLastInterStatus = AdLastStatus.LAST_DEFAULT;

    //插屏广告请求时间戳
    private long requestTime = 0L;
    //打开时间戳
    private long openTime = 0L;
    //获取的预估ECPM
    private double adInMaxECpm = 0.0;


    /**
     * Used only while mIsMixInter is true. It keeps the last non-null listener passed to the mixed
     * showInterstitial overload.
     */
    private RewardVideoStateListener mRewardVideoStateListener;
    private InterAdLoadListener mInterAdLoadListener;
    private InterAdStateListener mInterAdStateListener;

    /**
     * Set to wall-clock milliseconds on each successful load and cleared to 0 when a show begins.
     */
    private long mSystemOneLoadedTime;



    /**
     * Holder idiom: the JVM creates INSTANCE only on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class OmHolder {
        private static final IsManager INSTANCE = new IsManager();
    }

    public static IsManager getInstance() {
        return OmHolder.INSTANCE;
    }


    /**
     * Read by init() and passed to iInAd.init, so set it before init(). It also makes a failed
     * showInterstitial start a new load.
     */
    public void setAdAutoLoaded(boolean adAutoLoaded) {
        this.mAdAutoLoaded = adAutoLoaded;
    }

    public void setInterAdLoadType(int interAdLoadType) {
        this.mInterLoadType = interAdLoadType;
    }

    public boolean ismAdAutoLoaded() {
        return mAdAutoLoaded;
    }

    /**
     * 插屏广告获取ECPM
     *
     * @return ecpm
     */
    public double getAdInMaxECpm() {
        // Prefers the live value from the ad instance. Without it, returns the cached value, which
        // is set on load and reset to 0 on show and on play failure.
        if (iInAd != null) {
            return iInAd.getEcpm();
        }
        return adInMaxECpm;
    }


    /**
     * 广告 加载结果监听
     *
     * @param adLoadListener 监听
     */
    public void setInterAdLoadListener(InterAdLoadListener adLoadListener) {
        this.mInterAdLoadListener = adLoadListener;
    }

    /**
     * 广告 细项处理监听
     *
     * @param adStateListener 监听
     */
    public void setInterstitialAdStateListener(InterAdStateListener adStateListener) {
        this.mInterAdStateListener = adStateListener;
    }


    /**
     * 自定义插屏分组设置
     */
    public void setInterAdsGroup(String adsConfigCode, String adsConfigCodeName) {
        // Before init() this silently does nothing.
        if (iInAd != null) {
            iInAd.setInterAdsGroup(adsConfigCode, adsConfigCodeName);
        }
    }


    /**
     * 初始化方法
     */
    public void init() {
        // If the class cannot be found or instantiated, iInAd stays null and mInitAdStates stays
        // false, so every later call sees the ad as uninitialized.
        try {
            // 获取到本地插屏广告类的Class对象
            classzz = Class.forName(INVOKE_CLASS_NAME);
            // 初始化本地插屏广告的对象
            iInAd = (IInAd) classzz.newInstance();
        } catch (Exception e) {
            log(" InterImpl反射异常 Exception = " + e.toString());
            return;
        }

        mIsAdId = Util_CommPrefers.getAdInterstitialId();
        // When the ID is empty, iInAd has already been created here, but mInitAdStates stays
        // false, which showInterstitial reports as 3203 in manual mode.
        if (TextUtils.isEmpty(mIsAdId)) {
            log("插屏广告ID不能为空");
            return;
        }

        // AdType is what the report builders below write as ad_type, so it must be set before any
        // callback fires.
        setAdType("inter");
        mInitAdStates = true;

        //初始化插屏广告 是否自动请求广告
        iInAd.init(mIsAdId, mAdAutoLoaded, mInterLoadType);
        //插屏广告监听
        iInAd.setIsManagerListener(listener);
    }


    /**
     * 加载插屏广告
     */
    public void loadInterstitial(Activity activity) {
        log("加载插屏广告...");
        if (iInAd != null) {
            // Without a successful reflective init, nothing is loaded and an ad_exception event is
            // logged instead.
            iInAd.loadIs(activity);
        } else {
            interInterceptInfo("ad_exception", "iInAd:noInit");
        }
    }

    /**
     * 插屏广告是否ready
     */
    public boolean isInterStates() {
        if (iInAd != null) {
            return iInAd.hasIs();
        }
        return false;
    }

    /**
     * 激励广告（聚合）融合调用方法（激励如果广告正常，播放激励广告，激励如果广告不正常，播放插屏广告）
     */
    public int showInterstitial(Activity activity, String callSite, boolean isMixInter, RewardVideoStateListener rewardVideoStateListener) {
        // A null listener keeps the previously stored one rather than clearing it.
        if (rewardVideoStateListener != null) {
            this.mRewardVideoStateListener = rewardVideoStateListener;
        }
        this.mIsMixInter = isMixInter;
        return showInterstitial(activity, callSite);
    }


    /**
     * 展示插屏广告
     */
    public int showInterstitial(Activity activity, String callSite) {
        log("插屏广告触发...");
        // Mixed reward shows skip the trigger event; only plain interstitial calls report it.
        if (!mIsMixInter) {
            AdsManager.instance().baseReport("task", "trigger", true, thinkingTaskParams("", defaultCode, callSite, ""));
        }
        String tech = "";
        if (mIsMixInter) {
            //聚合插屏广告设置拓展参数9
            tech = "9";
        }

        // On the ready path the status becomes 5 immediately, so a later call that finds no ready
        // ad reports 3220 until a callback moves the status on. A return of 1 means the show was
        // started.
        if (iInAd != null && iInAd.hasIs()) {
            //插屏广告状态为正在播放
            mCurrentInterStatus = 5;
            //插屏广告加载成功时间戳
            mSystemOneLoadedTime = 0;
            AdsManager.instance().baseReport("task", "ready", true, thinkingTaskParams("", 1, callSite, tech));
            iInAd.showIs(activity, callSite);
            return 1;
        }

        int reportCode;
        // Example: in manual mode after a successful init() but with no load requested, the status
        // is still 1 and mInitAdStates is true, so the result is 3202. In auto mode the same state
        // gives 3201.
        switch (mCurrentInterStatus) {
            case 1:
                if (mAdAutoLoaded) {
                    log("自动模式下，聚合尚未初始化完成");
                    reportCode = 3201;
                } else {
                    if (mInitAdStates) {
                        log("非自动模式下，插屏没有调用手动请求");
                        reportCode = 3202;
                    } else {
                        log("非自动模式下，聚合尚未初始化完成");
                        reportCode = 3203;
                    }
                }
                break;
            case 2:
                // mAdLastInterStatus leaves LAST_DEFAULT after the first loaded or failed
                // callback, so 3210 marks only the very first pending request and 3213 marks later
                // ones.
                if (mAdLastInterStatus == AdLastStatus.LAST_DEFAULT) {
                    log("首次插屏广告请求中");
                    reportCode = 3210;
                } else {
                    reportCode = 3213;
                }
                break;
            case 5:
                reportCode = 3220;
                log("插屏广告正在播放中");
                break;
            case 6:
                // Status 6 follows a close. In auto mode the next ad is still pending (3230); in
                // manual mode nobody has requested it yet (3231).
                if (mAdAutoLoaded) {
                    log("请求过于频繁，插屏广告间隔小于延迟时间");
                    reportCode = 3230;
                } else {
                    log("非自动请求广告模式下，插屏没有请求下一个广告");
                    reportCode = 3231;
                }
                break;
            case 3:
                log("聚合广告加载成功，实际isReady是false");
                reportCode = 3240;
                break;
            case 4:
                log("聚合广告刚加载失败，状态请求广告之前过早调用has接口");
                reportCode = 3250;
                break;
            case 8:
                log("上次状态为播放失败");
                reportCode = 3260;
                break;
            default:
                reportCode = 3290;
                break;
        }

        // The report carries the chosen code both as a number and as a string, and uses tech "9"
        // when the call was a mixed reward show.
        AdsManager.instance().baseReport("task", "ready", false, thinkingTaskParams("", reportCode, callSite, tech));
        // Nothing was shown, so a later plain showInterstitial is not a reward show.
        mIsMixInter = false;

        // In auto mode a failed show also starts a new load with the same activity.
        if (mAdAutoLoaded) {
            loadInterstitial(activity);
        }

        // Either 1 for a started show or one of the 32xx codes above, so callers can tell the
        // failure reason apart.
        return reportCode;
    }

    /**
     * 插屏扩展信息工具类
     * 事件通用字段：ad_type,ad_name,errorcode,msg,ad_network_name
     * 任务特有字段：network_code,network_msg,duration
     */
    private String thinkingTaskArray(LtvBean ltvBean, String errorcode, String errmsg, String callSite, long du) {
        // Builds a JSON array holding one object. Empty strings, zero durations, non-positive eCPM
        // and a diff of -9999 are left out. The bean must be non-null, and its mediation type and
        // tech are compared with equals, so they must be non-null too.
        JSONArray params = new JSONArray();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("ad_type", AdType);
            if (!TextUtils.isEmpty(errorcode))
                jsonParams.put("errorcode", errorcode);
            if (!TextUtils.isEmpty(ltvBean.getMediationType())) {
                jsonParams.put("ad_name", ltvBean.getMediationType());
            }
            if (!TextUtils.isEmpty(errmsg))
                jsonParams.put("msg", errmsg);

            if (!TextUtils.isEmpty(ltvBean.getNetworkCode()))
                jsonParams.put("network_code", ltvBean.getNetworkCode());

            if (!TextUtils.isEmpty(ltvBean.getNetworkMsg()))
                jsonParams.put("network_msg", ltvBean.getNetworkMsg());

            // The duration is in milliseconds and is reported as float seconds; for example, 2500
            // ms becomes 2.5.
            if (0 != du)
                jsonParams.put("duration", du / 1000F);

            if (!TextUtils.isEmpty(callSite))
                jsonParams.put("scenes", callSite);

            //联运三方渠道
            if (!TextUtils.isEmpty(ltvBean.getNetworkName()))
                jsonParams.put("ad_network_name", ltvBean.getNetworkName());

            //聚合三方渠道
            if (!TextUtils.isEmpty(ltvBean.getPolymericNetwork()))
                jsonParams.put("polymeric_network", ltvBean.getPolymericNetwork());

            //实例ID
            if (!TextUtils.isEmpty(ltvBean.getAdUnitId()))
                jsonParams.put("instance_id", ltvBean.getAdUnitId());

            //聚合ID
            if (!TextUtils.isEmpty(ltvBean.getPlacementId()))
                jsonParams.put("placement_id", ltvBean.getPlacementId());

            //eCPM 广告价值
            if (ltvBean.getEcpm() > 0) {
                jsonParams.put("ecpm", ltvBean.getEcpm());
            }
            if (ltvBean.getDiff() != -9999) {
                jsonParams.put("diff", ltvBean.getDiff());
            }

            //max 广告时长
            if (ltvBean.getMediationType().equals("max") && ltvBean.getAdDuration() != 0)
                jsonParams.put("ad_duration", ltvBean.getAdDuration());

            if (!TextUtils.isEmpty(ltvBean.getTech())) {
                jsonParams.put("tech", ltvBean.getTech());
            }
            // JSONObject.put replaces the earlier ad_type, so mixed reward events are reported as
            // "reward" instead of AdType.
            if (ltvBean.getTech().equals("9")) {
                jsonParams.put("ad_type", "reward");
            }

            params.put(jsonParams);
        } catch (Exception e) {
        }
        // If an exception is thrown before the object is added, the result is the empty array
        // "[]".
        return params.toString();
    }

    /**
     * 插屏扩展信息工具类
     * 任务特有字段：code,code_sdk
     */
    private String thinkingTaskParams(String errorcode, int code, String callSite, String tech) {
        // Lighter variant without bean fields, used where no LtvBean is at hand. Unlike
        // thinkingTaskArray, the object is added even if a put throws, so partial fields are still
        // reported.
        JSONArray params = new JSONArray();
        JSONObject jsonParams = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorcode)) {
                jsonParams.put("errorcode", errorcode);
            }

            // defaultCode comes from AdParams and means "no code". For example, code 3202 adds
            // "code":3202 and "code_sdk":"3202".
            if (code != defaultCode) {
                jsonParams.put("code", code);
                jsonParams.put("code_sdk", String.valueOf(code));
            }
            jsonParams.put("ad_type", AdType);

            if (!TextUtils.isEmpty(callSite))
                jsonParams.put("scenes", callSite);
            if (!TextUtils.isEmpty(tech)) {
                jsonParams.put("tech", tech);
                // Any non-empty tech marks the event as a reward event.
                jsonParams.put("ad_type", "reward");
            }

        } catch (Exception e) {
            log("thinkingTaskParams == 扩展参数异常");
        }
        params.put(jsonParams);
        return params.toString();
    }


    /**
     * 重置插屏状态并销毁广告实例
     */
    public void resetInterAds() {
        // Returning to status 1 makes the next failed show report 3201 to 3203 instead of a stale
        // code. iInAd is destroyed but not nulled, so later calls still reach it.
        mCurrentInterStatus = 1;
        if (iInAd != null) {
            iInAd.destroy();
        }
    }


    /**
     * 插屏广告拦截信息体
     */
    private void interInterceptInfo(String params, String msg) {
        // params is used as the event name, for example "ad_exception"; errors while building the
        // payload are dropped without logging.
        try {
            JSONArray taskParams = new JSONArray();
            JSONObject jsonParams = new JSONObject();

            jsonParams.put("ad_type", AdType);
            jsonParams.put("msg", msg);
            taskParams.put(jsonParams);
            QQSDKAnalytics.instance().logTaskEvent(params, taskParams.toString());
        } catch (Exception ignored) {
        }
    }


    /**
     * 过滤插屏广告聚合渠道
     */
    public void setAdsFilterNetwork(String adsFilterNetwork) {
        if (iInAd != null) {
            iInAd.setAdsFilterNetwork(adsFilterNetwork);
        }
    }


    /**
     * 判断已加载的插屏广告是否已失效
     *
     * @return true: 广告已失效
     */
    public boolean interAdIsExpire() {
        // True only when a loaded callback has been seen (status 3) but the ad instance no longer
        // reports a ready ad; any other status, or no init, gives false.
        if (mInitAdStates && iInAd != null) {
            if (mCurrentInterStatus == 3) {
                return !iInAd.hasIs();
            }
        }
        return false;
    }

    /**
     * Callbacks keep updating status and sending callback messages afterwards; each listener call
     * is guarded by a null check, so they are simply skipped.
     */
    public void destroyInterAdListener() {
        mInterAdLoadListener = null;
        mInterAdStateListener = null;
        mRewardVideoStateListener = null;
    }

    /**
     * 插屏广告回调
     */
    InterManagerListener listener = new InterManagerListener() {

        // Callbacks from the ad instance, registered in init(). Each one updates the shared status
        // before notifying listeners and reporting. Here the request time is recorded on the
        // elapsed-realtime clock, which both the load and play-failure durations are measured
        // from.
        @Override
        public void onInterstitialRequest(String callSite, LtvBean ltvBean) {
            requestTime = ToolsUtil.getElapsedRealtime();
            log("onInterstitialRequest");
            //插屏广告状态为正在请求
            mCurrentInterStatus = 2;
            AdsManager.instance().baseReport("task", "request", true,
                    thinkingTaskArray(
                            ltvBean,
                            "",
                            "",
                            callSite,
                            0));
        }

        @Override
        public void onInterstitialLoaded(LtvBean ltvBean, String callSite) {
            // Load duration in milliseconds from the matching request callback; it is reported as
            // seconds in the result event.
            long du = ToolsUtil.getElapsedRealtime() - requestTime;
            mSystemOneLoadedTime = ToolsUtil.getCurrentTimeMillis();
            log("onInterstitialLoaded" + ltvBean.toString());

            // Cached so getAdInMaxECpm still has a value if the ad instance is unavailable.
            adInMaxECpm = ltvBean.getEcpm();//ecpm获取

            //聚合插屏广告状态为已加载
            mCurrentInterStatus = 3;
            //插屏广告首次状态为加载成功
            mAdLastInterStatus = AdLastStatus.LAST_LOADED;
            //插屏广告加载成功
            if (mInterAdLoadListener != null)
                mInterAdLoadListener.onLoaded(ltvBean);

            //切到cocos主线程调用函数
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_LOADED");

            // Success result report, with duration, network and eCPM fields taken from the bean.
            AdsManager.instance().baseReport("task", "result", true, thinkingTaskArray(ltvBean, "", "", callSite, du));
        }

        @Override
        public void onInterstitialLoadedFailed(LtvBean ltvBean, int code, String msg, String adSourceId, String callSite) {
            long du = ToolsUtil.getElapsedRealtime() - requestTime;
            log("onInterstitialLoadedFailed " + code + msg);

            //聚合插屏广告状态为加载失败
            mCurrentInterStatus = 4;
            //插屏广告首次状态为无填充
            mAdLastInterStatus = AdLastStatus.LAST_NO_FILL;

            // No separator is added before "msg"; for example, code 2 and message "no fill" give
            // "code = 2msg = no fill".
            String codeMsg = "code = " + code + "msg = " + msg;
            if (mInterAdLoadListener != null)
                mInterAdLoadListener.onLoadFailed(codeMsg);

            //切到cocos主线程调用函数
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_FAILED");

            AdsManager.instance().baseReport("task", "result", false, thinkingTaskArray(ltvBean, String.valueOf(code), msg, callSite, du));
        }

        @Override
        public void onInterstitialShow(LtvBean ltvBean, String callSite) {
            //插屏广告状态为正在显示
            openTime = ToolsUtil.getElapsedRealtime();

            // The loaded ad is now in use, so the cached eCPM is cleared until the next load.
            mCurrentInterStatus = 5;
            adInMaxECpm = 0.0;
            // In mixed mode the reward listener and the REWARD_* messages are used instead of the
            // interstitial ones.
            if (mIsMixInter) {
                log("onRewardVideoShow");
                if (mRewardVideoStateListener != null)
                    mRewardVideoStateListener.onOpen();
                //切到cocos主线程调用函数
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_OPEN");
                // Marks the passed bean so thinkingTaskArray reports the impression with ad_type
                // "reward".
                ltvBean.setTech("9");
                AdsManager.instance().baseReport("show", "impression", true, thinkingTaskArray(ltvBean, "", "", callSite, 0));
            } else {
                log("onInterstitialShow");
                //插屏广告显示成功
                if (mInterAdStateListener != null)
                    mInterAdStateListener.onOpen();
                //切到cocos主线程调用函数
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_OPEN");
                AdsManager.instance().baseReport("show", "impression", true, thinkingTaskArray(ltvBean, "", "", callSite, 0));
            }

        }

        @Override
        public void onInterstitialPlayFailed(LtvBean ltvBean, int code, String msg, String adSourceId, String callSite) {
            // This duration runs from the last load request, not from the show.
            long du = ToolsUtil.getElapsedRealtime() - requestTime;
            String codeMsg = " code = " + code + " msg = " + msg;
            //插屏广告状态为播放失败
            mCurrentInterStatus = 8;
            adInMaxECpm = 0.0d;
            if (mIsMixInter) {
                log("onRewardVideoPlayFailed" + codeMsg);
                if (mRewardVideoStateListener != null)
                    mRewardVideoStateListener.onPlayFailed(codeMsg);
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_PLAY_ERROR");
                ltvBean.setTech("9");
                AdsManager.instance().baseReport("task", "error", false, thinkingTaskArray(ltvBean, String.valueOf(code), msg, callSite, du));
                // The mix flag is cleared here only in the mixed branch; the plain branch leaves
                // it unchanged.
                mIsMixInter = false;
            } else {
                log("onInterstitialPlayFailed" + codeMsg);
                mCurrentInterStatus = 8;
                //插屏广告显示失败
                if (mInterAdStateListener != null)
                    mInterAdStateListener.onPlayFailed(codeMsg);
                //切到cocos主线程调用函数
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_PLAY_ERROR");
                AdsManager.instance().baseReport("task", "error", false, thinkingTaskArray(ltvBean, String.valueOf(code), msg, callSite, du));
            }
        }

        @Override
        public void onInterstitialClick(LtvBean ltvBean, String callSite) {
            // Click reports use thinkingTaskParams, so they carry no network or eCPM fields, only
            // scene, code and tech.
            if (mIsMixInter) {
                log("激励广告点击");
                if (mRewardVideoStateListener != null)
                    mRewardVideoStateListener.onClick();
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_CLICK");
                AdsManager.instance().baseReport("click", "adclick", true, thinkingTaskParams("", defaultCode, callSite, "9"));
            } else {
                log("onInterstitialClick");
                //插屏广告点击
                if (mInterAdStateListener != null)
                    mInterAdStateListener.onClick();
                //切到cocos主线程调用函数
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_CLICK");
                AdsManager.instance().baseReport("click", "adclick", true, thinkingTaskParams("", defaultCode, callSite, ""));
            }
        }

        @Override
        public void onInterstitialClose(LtvBean ltvBean, String callSite) {
            // Time on screen, measured from the open timestamp set in onInterstitialShow.
            long du = ToolsUtil.getElapsedRealtime() - openTime;
            //插屏广告状态为播放结束
            mCurrentInterStatus = 6;
            //重置开屏展示时间戳
            SplashManager.getInstance().resetLastAdTime();
            // In mixed mode a close counts as a completed reward: the user-reward callback and
            // report come first, then the close callback and report.
            if (mIsMixInter) {
                //激励广告关闭
                if (mRewardVideoStateListener != null) {
                    mRewardVideoStateListener.onUserRewarded("");
                }
                //切到cocos主线程调用函数
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "USER_REWARD");
                ltvBean.setTech("9");
                AdsManager.instance().baseReport("task", "rewardcplete", true, thinkingTaskArray(ltvBean, "", "", callSite, du));

                log("onRewardVideoClose");
                if (mRewardVideoStateListener != null)
                    mRewardVideoStateListener.onClose();
                //切到cocos主线程调用函数
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_CLOSE");
                AdsManager.instance().baseReport("task", "adclose", true, thinkingTaskArray(ltvBean, "", "", callSite, du));
                // Clearing the flag makes the next plain showInterstitial call behave and report
                // as an interstitial again.
                mIsMixInter = false;
            } else {
                log("onInterstitialClose");
                //插屏广告关闭
                if (mInterAdStateListener != null)
                    mInterAdStateListener.onClose();
                //切到cocos主线程调用函数
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_CLOSE");
                AdsManager.instance().baseReport("task", "adclose", true, thinkingTaskArray(ltvBean, "", "", callSite, du));
            }
        }

        @Override
        public void onAdUserLtv(LtvBean ltvBean) {
            log("onAdUserLtv");
            // Revenue data is forwarded whatever the status or mix mode is.
            AdsManager.instance().onUserLtvEvent(ltvBean);
        }
    };

}
