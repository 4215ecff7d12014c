/*
 * Serves interstitial ads from three providers: one topon instance and two max instances. The
 * topon instance loads first on loadIs. Each load result, success or failure, starts a polling
 * round on a main-looper Handler. Each round reloads whichever max instance has the lower eCPM,
 * and stops after TIMER_MAX rounds. When asked to show, the class stops polling and hands the call
 * to the provider chosen by passing the three entries to
 * ATSDKGlobalSetting.customContentReviewResult. Every provider event goes to the single mListener,
 * and show, close and play-failure events also start the next load.
 */
package com.qq.ads.interstitialad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.anythink.core.api.ATCustomContentInfo;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.qq.ads.InitAdsImpl;
import com.qq.ads.max.MaxInterstitialad.MaxInterImpl;
import com.qq.ads.topon.toponInterstitialad.ToponInterImpl;
import com.qq.control.Interface.IInAd;
import com.qq.control.Interface.InterManagerListener;
import com.qq.control.QQSDKInit;
import com.qq.control.adsmanager.AdsInstance;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AllInterImpl extends AdsInstance implements IInAd {
    /**
     * Static, so every AllInterImpl shares these providers and each init replaces them for all;
     * nowLoadIn holds the max instance the handler last reloaded.
     */
    static IInAd iInAdTopon;//topon的
    static IInAd iInAdMax;
    static IInAd iInAdMax1;
    static IInAd nowLoadIn;//正在加载的是谁
    /**
     * Fixed order: index 0 is iInAdMax and index 1 is iInAdMax1. The handler, clcWhoToShow,
     * clcWhoToLoad, clcWhoToCompare and clcRvOrIn all rely on these positions.
     */
    private List<IInAd> mMaxAdList = new ArrayList<>();
    private Handler mHandler;
    private InterManagerListener mListener;
    private WeakReference<Activity> mRefAct;
    /**
     * Set from the isAutoLoaded argument of init.
     */
    private boolean mIsAutoLoaded = true;
    /**
     * When true, a provider's show callback starts the next load; when false its close callback
     * does. Either way exactly one of the two paths reloads.
     */
    private boolean isAdShowLoad = false;//广告显示时是否load
    private boolean mIsFlowAd = true;
    /**
     * Holds a RunInWhere value. Load callbacks start polling only while it is not PLAYING, and
     * loadIs puts it back to DIP.
     */
    private int iRunInWhere = RunInWhere.RunInWhere_STOP;// 0 stop  1 dip  100 playing
    /**
     * Upper bound on the polling rounds counted in iTimerRunWhere; init may replace the default of
     * 3 from remote config.
     */
    private int TIMER_MAX = 3;
    private String mLoadId = "";
    private String mInterstitialId = "";
    private String mScenes;
    private double mAdLoadSuccessTime;
    private int lastLoadId = 0;
    /**
     * Polling rounds since the last TimerStop. TimerStart increments it and ends polling once it
     * passes TIMER_MAX.
     */
    private int iTimerRunWhere = 0;

    @Override
    public void setAdsFilterNetwork(String filter) {

    }

    @Override
    public void setIsManagerListener(InterManagerListener eventListener) {
        this.mListener = eventListener;
    }

    /**
     * Builds fresh providers, listeners and the handler. It must run before the other methods,
     * because mHandler and the providers are only created here.
     */
    @Override
    public void init(String interId, boolean isAutoLoaded, int idx) {
        this.mIsAutoLoaded = isAutoLoaded;
        this.mInterstitialId = interId;
        mMaxAdList = new ArrayList<>();
        iInAdTopon = new ToponInterImpl();
        iInAdMax = new MaxInterImpl();
        iInAdMax1 = new MaxInterImpl();
        mMaxAdList.add(iInAdMax);
        mMaxAdList.add(iInAdMax1);
        iRunInWhere = RunInWhere.RunInWhere_DIP;
        //------topon-------
        iInAdTopon.init(mInterstitialId, false, RunInWhere.RunInWhere_DIP);
        //------max-------
        final String maxInterId = InitAdsImpl.getMaxAdlist().getInterId();//max
        // Each max instance gets its own placement id from the max ad list, while topon uses the
        // id passed to init.
        final String maxInterId1 = InitAdsImpl.getMaxAdlist().getInterId1();//max1
        iInAdMax.init(maxInterId, true, RunInWhere.RunInWhere_DIP);
        iInAdMax1.init(maxInterId1, true, RunInWhere.RunInWhere_DIP);
        // Runs only after the providers exist, since initListener attaches a listener to each of
        // them.
        initListener();
        initHandler();

        // When checkReady accepts the remote value, it replaces TIMER_MAX; for example "5" allows
        // five polling rounds.
        String sdk_cfg_loop_times = QQSDKInit.instance().getRemoteValue("sdk_cfg_loop_times");
        if (QQSDKInit.instance().checkReady(sdk_cfg_loop_times)) {
            TIMER_MAX = Integer.parseInt(sdk_cfg_loop_times);
            Util_Loggers.LogE("sdk_loop_maxTime   come back come go最大次数 ============" + iTimerRunWhere);
        }
        String sdk_cfg_delay_time = QQSDKInit.instance().getRemoteValue("sdk_cfg_delay_time");
        if (QQSDKInit.instance().checkReady(sdk_cfg_delay_time)) {
            // postDelayTime is in seconds and TimerStart multiplies it by 1000, so a remote "8"
            // gives an 8000 ms gap.
            postDelayTime = Integer.parseInt(sdk_cfg_delay_time);
            log("topon 轮询load间隔时间 ============" + postDelayTime);
        }
    }

    /**
     * Only topon is loaded here. The max instances are loaded later by the handler, once topon
     * reports a result. The activity is held weakly, and every later reload reads it back from
     * mRefAct.
     */
    @Override
    public void loadIs(Activity act) {
        iRunInWhere = RunInWhere.RunInWhere_DIP;
        mRefAct = new WeakReference<>(act);
        iInAdTopon.loadIs(mRefAct.get());
    }

    @Override
    public boolean hasIs() {
        // checkWhoHas returns the first provider with an ad, in topon, max, max1 order, so this is
        // true when any of the three holds one.
        return this.checkWhoHas().hasIs();
    }

    /**
     * Stops polling and resets its round count before showing. The PLAYING state then keeps load
     * callbacks from restarting polling until the next loadIs.
     */
    @Override
    public void showIs(Activity activity, String scene) {
        //停止轮询
        TimerStop();
        iRunInWhere = RunInWhere.RunInWhere_PLAYING;
        clcWhoToShow().showIs(activity, scene);
    }

    @Override
    public void destroy() {
        // Only the inherited mECpm is reset; the providers and any pending handler message are
        // left as they are.
        mECpm = 0d;
    }

    @Override
    public double getEcpm() {
        return getMaxEcpm();
    }

    /**
     * Reports the eCPM of whichever provider clcWhoToShow would pick for showing.
     */
    private double getMaxEcpm() {
        return clcWhoToShow().getEcpm();
    }

    static class RunInWhere {
        private static final int RunInWhere_STOP = 0;
        private static final int RunInWhere_DIP = 1;
        private static final int RunInWhere_PLAYING = 100;
    }

    private void initHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so each reload runs on the main thread whatever thread
            // TimerStart was called from.
            mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 0) {
                        // Message 0 is the only one sent. It picks the max instance with the lower
                        // eCPM, destroys it and loads it again, and that load's callback calls
                        // TimerStart for the next round.
                        nowLoadIn = mMaxAdList.get(clcWhoToLoad());
                        nowLoadIn.destroy();
                        nowLoadIn.loadIs(mRefAct.get());
                    }
                    return true;
                }
            });
        }
    }

    private void TimerStop() {
        // Resets the round count as well as dropping the pending message, so the next polling run
        // gets the full TIMER_MAX rounds.
        iTimerRunWhere = 0;
        mHandler.removeMessages(0);
    }

    private void TimerStart() {
        iTimerRunWhere++;//加载次数+1
        // With TIMER_MAX 3, the first three calls each schedule a reload and the fourth sets STOP
        // and returns. Only TimerStop resets the count, so later load results keep landing here
        // until a show.
        if (iTimerRunWhere > TIMER_MAX) {
            //已经超过最大轮询次数
            iRunInWhere = RunInWhere.RunInWhere_STOP;
            log("Flood washed away the Dragon King Temple come back come go结束...");
            return;
        }
        // Removing the pending message first keeps at most one reload queued when several
        // providers report close together.
        mHandler.removeMessages(0);
        sendDelayedMessage(postDelayTime * 1000);
    }


    /**
     * Seconds between polling rounds; the default 5 becomes 5000 ms.
     */
    private int postDelayTime = 5;

    private void sendDelayedMessage(int delayMillis) {
        // Before initHandler has run, mHandler is null and nothing is scheduled.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, delayMillis);
        }
    }

    /**
     * All three listeners follow the same rules. Every event goes to mListener when one is set. A
     * load success or failure starts a polling round unless an ad is playing. A play failure
     * reloads at once. Show or close reloads, depending on isAdShowLoad.
     */
    public void initListener() {
        /**
         *  -|-------topon--------|--------
         */
        iInAdTopon.setIsManagerListener(new InterManagerListener() {
            @Override
            public void onInterstitialRequest(String adsId, LtvBean userLtvBean) {
                if (mListener != null) {
                    mListener.onInterstitialRequest(adsId, userLtvBean);
                }
            }

            @Override
            public void onInterstitialLoaded(LtvBean userLtvBean, String adsId) {
                if (mListener != null) {
                    mListener.onInterstitialLoaded(userLtvBean, adsId);
                }

                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {//未发生展示才订阅轮询
                    TimerStart();
                }
            }

            @Override
            public void onInterstitialLoadedFailed(LtvBean userLtvBean, int errorCodeInt, String errorCode, String code, String errorMsg) {
                if (mListener != null) {
                    mListener.onInterstitialLoadedFailed(userLtvBean, errorCodeInt, errorCode, code, errorMsg);
                }
                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {
                    TimerStart();
                }
            }

            @Override
            public void onInterstitialShow(LtvBean userLtvBean, String adsId) {
                // For a topon show, diff is topon's eCPM minus the higher of the two max eCPMs.
                // For example, 3.0 against max values 2.5 and 1.0 gives 0.5.
                userLtvBean.setDiff(getDiff(userLtvBean.getEcpm(), clcWhoToCompare()));
                if (mListener != null) {
                    mListener.onInterstitialShow(userLtvBean, adsId);
                }

                if (isAdShowLoad) {
                    // loadIs resets the state to DIP and loads topon, whose result restarts the
                    // polling chain.
                    loadIs(mRefAct.get());
                }
            }

            @Override
            public void onInterstitialPlayFailed(LtvBean userLtvBean, int adErrorCode, String mainErrorMsg, String unionErrorMsg, String code) {
                if (mListener != null) {
                    mListener.onInterstitialPlayFailed(userLtvBean, adErrorCode, mainErrorMsg, unionErrorMsg, code);
                }
                // A failed play reloads whatever isAdShowLoad is set to.
                loadIs(mRefAct.get());
            }

            @Override
            public void onInterstitialClick(LtvBean userLtvBean, String adsId) {
                if (mListener != null) {
                    mListener.onInterstitialClick(userLtvBean, adsId);
                }
            }

            @Override
            public void onInterstitialClose(LtvBean userLtvBean, String adsId) {
                if (mListener != null) {
                    mListener.onInterstitialClose(userLtvBean, adsId);
                }

                if (!isAdShowLoad) {
                    loadIs(mRefAct.get());
                }
            }

            @Override
            public void onAdUserLtv(LtvBean userLtvBean) {
                if (mListener != null) {
                    mListener.onAdUserLtv(userLtvBean);
                }
            }
        });
        /**
         * -|-------max--------|--------
         */
        iInAdMax.setIsManagerListener(new InterManagerListener() {
            @Override
            public void onInterstitialRequest(String adsId, LtvBean userLtvBean) {
                if (mListener != null) {
                    mListener.onInterstitialRequest(adsId, userLtvBean);
                }
            }

            @Override
            public void onInterstitialLoaded(LtvBean userLtvBean, String adsId) {
                if (mListener != null) {
                    mListener.onInterstitialLoaded(userLtvBean, adsId);
                }

                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {//未发生展示才订阅轮询
                    TimerStart();
                }
            }

            @Override
            public void onInterstitialLoadedFailed(LtvBean userLtvBean, int errorCodeInt, String errorCode, String code, String errorMsg) {
                if (mListener != null) {
                    mListener.onInterstitialLoadedFailed(userLtvBean, errorCodeInt, errorCode, code, errorMsg);
                }
                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {
                    TimerStart();
                }
            }

            @Override
            public void onInterstitialShow(LtvBean userLtvBean, String adsId) {
                // For a max show, diff is topon's eCPM minus this ad's eCPM; topon 1.2 against
                // this ad's 2.0 gives -0.8.
                userLtvBean.setDiff(getDiff(iInAdTopon.getEcpm(), userLtvBean.getEcpm()));
                if (mListener != null) {
                    mListener.onInterstitialShow(userLtvBean, adsId);
                }

                if (isAdShowLoad) {
                    loadIs(mRefAct.get());
                }
            }

            @Override
            public void onInterstitialPlayFailed(LtvBean userLtvBean, int adErrorCode, String mainErrorMsg, String unionErrorMsg, String code) {
                if (mListener != null) {
                    mListener.onInterstitialPlayFailed(userLtvBean, adErrorCode, mainErrorMsg, unionErrorMsg, code);
                }
                loadIs(mRefAct.get());
            }

            @Override
            public void onInterstitialClick(LtvBean userLtvBean, String adsId) {
                if (mListener != null) {
                    mListener.onInterstitialClick(userLtvBean, adsId);
                }
            }

            @Override
            public void onInterstitialClose(LtvBean userLtvBean, String adsId) {
                if (mListener != null) {
                    mListener.onInterstitialClose(userLtvBean, adsId);
                }

                if (!isAdShowLoad) {
                    loadIs(mRefAct.get());
                }
            }

            @Override
            public void onAdUserLtv(LtvBean userLtvBean) {
                if (mListener != null) {
                    mListener.onAdUserLtv(userLtvBean);
                }
            }
        });
        /**
         * -|-------max1--------|--------
         */
        iInAdMax1.setIsManagerListener(new InterManagerListener() {
            @Override
            public void onInterstitialRequest(String adsId, LtvBean userLtvBean) {
                if (mListener != null) {
                    mListener.onInterstitialRequest(adsId, userLtvBean);
                }
            }

            @Override
            public void onInterstitialLoaded(LtvBean userLtvBean, String adsId) {
                if (mListener != null) {
                    mListener.onInterstitialLoaded(userLtvBean, adsId);
                }

                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {//未发生展示才订阅轮询
                    TimerStart();
                }
            }

            @Override
            public void onInterstitialLoadedFailed(LtvBean userLtvBean, int errorCodeInt, String errorCode, String code, String errorMsg) {
                if (mListener != null) {
                    mListener.onInterstitialLoadedFailed(userLtvBean, errorCodeInt, errorCode, code, errorMsg);
                }
                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {
                    TimerStart();
                }
            }

            @Override
            public void onInterstitialShow(LtvBean userLtvBean, String adsId) {
                // Same diff rule as the max listener, using this instance's eCPM.
                userLtvBean.setDiff(getDiff(iInAdTopon.getEcpm(), userLtvBean.getEcpm()));
                if (mListener != null) {
                    mListener.onInterstitialShow(userLtvBean, adsId);
                }
                if (isAdShowLoad) {
                    loadIs(mRefAct.get());
                }
            }

            @Override
            public void onInterstitialPlayFailed(LtvBean userLtvBean, int adErrorCode, String mainErrorMsg, String unionErrorMsg, String code) {
                if (mListener != null) {
                    mListener.onInterstitialPlayFailed(userLtvBean, adErrorCode, mainErrorMsg, unionErrorMsg, code);
                }
                loadIs(mRefAct.get());
            }

            @Override
            public void onInterstitialClick(LtvBean userLtvBean, String adsId) {
                if (mListener != null) {
                    mListener.onInterstitialClick(userLtvBean, adsId);
                }
            }

            @Override
            public void onInterstitialClose(LtvBean userLtvBean, String adsId) {
                if (mListener != null) {
                    mListener.onInterstitialClose(userLtvBean, adsId);
                }

                if (!isAdShowLoad) {
                    loadIs(mRefAct.get());
                }
            }

            @Override
            public void onAdUserLtv(LtvBean userLtvBean) {
                if (mListener != null) {
                    mListener.onAdUserLtv(userLtvBean);
                }
            }
        });
    }

    /**
     * ------------判断谁有广告----------------
     */
    private IInAd checkWhoHas() {

        boolean hasTopon = iInAdTopon != null && iInAdTopon.hasIs();
        boolean hasMax = iInAdMax != null && iInAdMax.hasIs();
        boolean hasMax1 = iInAdMax1 != null && iInAdMax1.hasIs();

        // Priority runs topon, then max, then max1. When none has an ad, topon is still returned,
        // and its hasIs then reports false.
        if (hasTopon) {
            return iInAdTopon;
        } else if (hasMax) {
            return iInAdMax;
        } else if (hasMax1) {
            return iInAdMax1;
        } else {
            return iInAdTopon;
        }
    }

    /**
     * ------------获取谁来展示广告----------------
     */
    private IInAd clcWhoToShow() {
        // Defaults to topon, so any label other than max1 or max2 selects topon.
        IInAd iInAd = iInAdTopon;
        // The label comes from maxPriceCustomContent: max1 maps to iInAdMax (index 0) and max2 to
        // iInAdMax1 (index 1).
        String s = maxPriceCustomContent(mMaxAdList.get(0).getEcpm(), mMaxAdList.get(1).getEcpm());
        switch (s) {
            case "topon":
                iInAd = iInAdTopon;
                break;
            case "max1":
                iInAd = iInAdMax;
                break;
            case "max2":
                iInAd = iInAdMax1;
                break;
            default:
                break;
        }
        // A winner without a ready ad, such as a max instance that kept its eCPM after a failed
        // reload, gives way to the first provider that has one.
        return iInAd.hasIs() ? iInAd : checkWhoHas();
    }


    /**
     * 取ecpm较低的max实例（相等时取max_1）重新加载
     *
     * @return 0:max 1: max_1
     */
    private int clcWhoToLoad() {
        double ecpmMax = mMaxAdList.get(0).getEcpm();
        double ecpmMax1 = mMaxAdList.get(1).getEcpm();

        // Ties go to index 1. For example, eCPMs 2.0 and 1.5 return 1, 1.0 and 1.0 return 1, and
        // 1.0 and 3.0 return 0.
        if (ecpmMax >= ecpmMax1) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * 获取max与max1之间较大的ecpm
     */
    private double clcWhoToCompare() {
        double ecpmMax = mMaxAdList.get(0).getEcpm();
        double ecpmMax1 = mMaxAdList.get(1).getEcpm();

        if (ecpmMax >= ecpmMax1) {
            return ecpmMax;
        } else {
            return ecpmMax1;
        }
    }

    /**
     * multiple waterfalls
     */
    public String maxPriceCustomContent(double ecpmMax, double ecpmMax1) {
        // Topon enters with its placement id in place of a price, while each max instance enters
        // with its eCPM. The string of the custom object on the entry returned by
        // customContentReviewResult is passed back, and clcWhoToShow expects it to be topon, max1
        // or max2.
        List<ATCustomContentInfo> customContentInfos = new ArrayList<>();

        ATCustomContentInfo toponPriceCustomContentInfo = new ATCustomContentInfo(
                mInterstitialId,
                "topon"
        );

        ATCustomContentInfo maxPriceCustomContentInfo = new ATCustomContentInfo(
                ecpmMax,
                "max1"
        );
        ATCustomContentInfo maxPriceCustomContentInfo1 = new ATCustomContentInfo(
                ecpmMax1,
                "max2"
        );

        customContentInfos.add(toponPriceCustomContentInfo);
        customContentInfos.add(maxPriceCustomContentInfo);
        customContentInfos.add(maxPriceCustomContentInfo1);

        final ATCustomContentInfo toponMaxCustomContentInfo = ATSDKGlobalSetting.customContentReviewResult(customContentInfos);

        Util_Loggers.LogE("final maxPriceCustomContentInfo: " + toponMaxCustomContentInfo);

        String belongedContentInfo = toponMaxCustomContentInfo.getCustomContentObject().toString();

        customContentInfos.clear();

        return belongedContentInfo;
    }


    /**
     * 比较激励视频（按所给max平台的ecpm）与topon插屏的优先级
     *
     * @return 插屏与rv的优先级高的值
     */
    public String clcRvOrIn(String platform) {
        // Any platform other than max1 or max2 leaves the eCPM at 0.
        double ecpm = 0;
        switch (platform) {
            case "max1"://max
                ecpm = mMaxAdList.get(0).getEcpm();
                break;
            case "max2"://max
                ecpm = mMaxAdList.get(1).getEcpm();
                break;
            default:
                break;
        }

        List<ATCustomContentInfo> customContentInfos = new ArrayList<>();

        ATCustomContentInfo priceCustomContentInfo = new ATCustomContentInfo(
                ecpm,
                "RewardedVideo"
        );
        customContentInfos.add(priceCustomContentInfo);

        //把topon的关键字放在标志列
        String interId = InitAdsImpl.getToponAdlist().getInterId();

        // As in maxPriceCustomContent, the interstitial side is given by a placement id rather
        // than a price. Here the id comes from the topon ad list, not from mInterstitialId.
        ATCustomContentInfo toponPriceCustomContentInfo = new ATCustomContentInfo(
                interId,
                "Interstitial"
        );
        customContentInfos.add(toponPriceCustomContentInfo);

        final ATCustomContentInfo toponMaxCustomContentInfo = ATSDKGlobalSetting.customContentReviewResult(customContentInfos);

        // Returns the custom object's string from the reviewed entry; for the entries built here,
        // that is RewardedVideo or Interstitial.
        String belongedContentInfo = toponMaxCustomContentInfo.getCustomContentObject().toString();

        return belongedContentInfo;
    }

    private void log(Object log) {
        Util_Loggers.LogE(log.toString());
    }

    /**
     * Subtracts the second value from the first. For example, 3.0 and 2.5 give 0.5, and a negative
     * result means the compared eCPM was higher.
     */
    public double getDiff(double ecpmMin, double compareEcpm) {
        return ecpmMin - compareEcpm;
    }

    @Override
    public void setInterAdsGroup(String from, String to) {

    }
}
