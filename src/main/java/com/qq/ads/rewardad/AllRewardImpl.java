/*
 * Combines one Topon rewarded-video source and two Max sources behind a single IRvAd. It picks
 * which source to show by a three-way price comparison and keeps reloading the cheaper Max source
 * on a timer. loadRv starts a Topon load. After that, every load or load-failure callback from any
 * source, unless an ad is playing, counts a round and posts a delayed main-thread message. That
 * message clears and reloads the lower-priced Max instance, until the remotely configured round
 * limit is passed. showRV stops this cycle and shows the price winner; a close or a play failure
 * calls loadRv again. init must run first, because it builds the sources, their forwarding
 * listeners and the handler.
 */
package com.qq.ads.rewardad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.anythink.core.api.ATCustomContentInfo;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.qq.ads.InitAdsImpl;
import com.qq.ads.max.maxRewardad.MaxRewardImpl;
import com.qq.ads.topon.toponRewardad.ToponRewardImpl;
import com.qq.control.Interface.IRvAd;
import com.qq.control.Interface.RvManagerListener;
import com.qq.control.QQSDKInit;
import com.qq.control.adsmanager.AdsInstance;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//激励人工轮巡
public class AllRewardImpl extends AdsInstance implements IRvAd {

    /**
     * The one outer listener that every callback from all three sources is forwarded to; each
     * forward is skipped while it is null.
     */
    private RvManagerListener mListener;

    /**
     * Holds exactly the two Max instances: index 0 is iRvAdMax and index 1 is iRvAdMax1. The
     * price, reload and compare helpers index it directly, so both entries must exist before any
     * of them runs, which init ensures.
     */
    private List<IRvAd> mMaxAdList = new ArrayList<>();

    /**
     * The sources are static, so every AllRewardImpl shares them, and a later init replaces them
     * for all.
     */
    static IRvAd iRvAdTopon;
    static IRvAd iRvAdMax;

    static IRvAd iRvAdMax1;

    /**
     * Set by loadRv and read by the reload handler and by callbacks that call loadRv again;
     * because the reference is weak, get() returns null once the activity has been collected.
     */
    private WeakReference<Activity> mRefAct;
    private String mScenes;
    private boolean mIsAutoLoaded = true;

    private boolean mIsFlowAd = true;

    private boolean isAdShowLoad = false;

    /**
     * Holds one of the RunInWhere values; load callbacks advance the reload timer only while this
     * is not the playing value.
     */
    private int iRunInWhere = RunInWhere.RunInWhere_STOP;//0停 1 dip  100 playing
    /**
     * Upper bound on reload rounds per cycle; replaced by the remote value sdk_cfg_loop_times when
     * checkReady accepts it.
     */
    private int TIMER_MAX = 3;

    private double mAdLoadSuccessTime;
    private String mLoadId = "";

    private String mRewardId = "";

    private int lastLoadId = 0;

    @Override
    public double ecpm() {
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

    /**
     * Returns the inherited countryCode upper-cased, or an empty string when it is null or empty.
     */
    @Override
    public String countryCode() {
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * Ignored here, so group() reports whatever mGroup the base class already holds.
     */
    @Override
    public void setAdsGroup(int group) {

    }

    @Override
    public void setIsFlowAd(boolean isFlowAd) {
        mIsFlowAd = isFlowAd;
    }


    /**
     * Uses the eCPM of whichever source clcWhoToShow picks at call time, so the value changes as
     * the sources load.
     */
    private double getMaxEcpm() {
        return clcWhoToShow().ecpm();
    }

    private int getMaxGroup() {
        return mGroup;
    }

    /**
     * The values iRunInWhere moves between.
     */
    static class RunInWhere {
        private final static int RunInWhere_STOP = 0;
        private final static int RunInWhere_DIP = 1;
        private final static int RunInWhere_PLAYING = 100;
    }

    @Override
    public void setRvManagerListener(RvManagerListener listener) {
        mListener = listener;

    }

    /**
     * Topon gets the caller's id with auto-load off, because its loads are driven by loadRv; the
     * two Max instances get ids from InitAdsImpl with auto-load on.
     */
    @Override
    public void init(String rewardId, boolean isAutoLoaded) {
        this.mIsAutoLoaded = isAutoLoaded;
        mRewardId = rewardId;

        mMaxAdList=new ArrayList<>();

        iRvAdTopon = new ToponRewardImpl();
        iRvAdMax = new MaxRewardImpl();
        iRvAdMax1 = new MaxRewardImpl();
        mMaxAdList.add(iRvAdMax);
        mMaxAdList.add(iRvAdMax1);

        // Starts in the dip state so the first load callbacks can advance the reload timer.
        iRunInWhere = RunInWhere.RunInWhere_DIP;

        iRvAdTopon.init(mRewardId,false);
        String maxRewardId = InitAdsImpl.getMaxAdlist().getRewardId();
        String maxRewardId1 = InitAdsImpl.getMaxAdlist().getRewardId1();
        iRvAdMax.init(maxRewardId,true);
        iRvAdMax1.init(maxRewardId1,true);


        // Listeners are attached only after all three static sources exist, because initListener
        // dereferences each of them.
        initListener();

        initHandler();
        // A value that checkReady accepts but that is not a whole number makes Integer.parseInt
        // throw NumberFormatException out of init.
        String sdk_cfg_loop_times = QQSDKInit.instance().getRemoteValue("sdk_cfg_loop_times");
        if (QQSDKInit.instance().checkReady(sdk_cfg_loop_times)){
            TIMER_MAX = Integer.parseInt(sdk_cfg_loop_times);
            Util_Loggers.LogE("sdk_loop_maxTime   come back come go最大次数 ============" + iTimerRunWhere);
        }

        // The delay is in seconds: TimerStart multiplies it by 1000, so a remote value of 5 posts
        // each reload 5000 ms later.
        String sdk_cfg_delay_time = QQSDKInit.instance().getRemoteValue("sdk_cfg_delay_time");
        if (QQSDKInit.instance().checkReady(sdk_cfg_delay_time)){
            postDelayTime = Integer.parseInt(sdk_cfg_delay_time);
            log("topon 轮询load间隔时间 ============" + postDelayTime);
        }


    }

    /**
     * The main-looper handler is created only once, so a repeated init keeps the same handler and
     * any reload already queued on it.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Message 0 is the only one used. It picks the lower-priced Max instance,
                    // hands it the current round count, clears it and loads it with the activity
                    // that loadRv stored.
                    if (msg.what == 0) {

                        int iToLoad = clcWhoToLoad();

                        nowLoadRV = mMaxAdList.get(iToLoad);
                        nowLoadRV.setPollTimes(iTimerRunWhere);
                        nowLoadRV.clearRv();
                        nowLoadRV.loadRv(mRefAct.get());
                    }
                    return true;
                }
            });
        }
    }

    private Handler mHandler;

    private int iTimerRunWhere = 0;
    private int postDelayTime = 5;

    /**
     * The Max instance most recently reloaded by the handler; static, so shared across instances.
     */
    static IRvAd nowLoadRV;


    /**
     * Resets the round count and drops any pending reload. Only showRV calls this, so the count
     * keeps growing across loads until an ad is shown.
     */
    private void TimerStop() {
        iTimerRunWhere = 0;
        mHandler.removeMessages(0);
    }

    /**
     * Each call counts one round. Example with TIMER_MAX 3 and postDelayTime 5: the first three
     * callbacks each post a reload 5000 ms ahead. The fourth sets the state to stop and posts
     * nothing. Removing message 0 before posting keeps at most one reload queued.
     */
    private void TimerStart() {
        iTimerRunWhere += 1;
        if (iTimerRunWhere >TIMER_MAX) {//激励次数全部耗完
            {
                iRunInWhere = RunInWhere.RunInWhere_STOP;
                log("Flood washed away the Dragon King Temple come back come go结束...");
            }
        } else {
            mHandler.removeMessages(0);
            sendDelayedMessage(postDelayTime * 1000);
        }
    }

    /**
     * The argument is in milliseconds; nothing is posted until initHandler has created the
     * handler.
     */
    private void sendDelayedMessage(int postDelayTime) {
        if (null != mHandler) {
            mHandler.sendEmptyMessageDelayed(0, postDelayTime);
        }
    }



    /**
     * The three listeners forward every event unchanged and differ only in how a show event
     * computes its price difference. In each, a load or load failure advances the timer unless an
     * ad is playing, and a play failure or a close triggers loadRv.
     */
    public void initListener() {
        iRvAdTopon.setRvManagerListener(new RvManagerListener() {
            @Override
            public void onRewardVideoRequest(String pid, LtvBean ltvBean, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoRequest(pid, ltvBean,RequestSuccess);
                }
            }

            @Override
            public void onRewardVideoLoaded(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {

                if (mListener != null) {
                    mListener.onRewardVideoLoaded(pid, ltvBean,scenes,RequestSuccess);
                }

                // Skipped while playing, so a load that finishes during playback does not restart
                // the cycle that showRV stopped.
                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {
                    TimerStart();
                }
            }

            @Override
            public void onUserRewarded(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onUserRewarded(pid, ltvBean, scenes, RequestSuccess);
                }
            }

            @Override
            public void onRewardVideoLoadedFailed(String pid, LtvBean ltvBean, int code, String message, String messageFailReason, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoLoadedFailed(pid, ltvBean, code, message,messageFailReason,RequestSuccess);
                }

                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {
                    TimerStart();
                }
            }

            @Override
            public void onRewardVideoShow(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {

                // For a Topon show, the difference is Topon's eCPM minus the higher Max eCPM. For
                // example, 3.0 against Max values 2.2 and 1.5 gives 0.8. It is set before
                // forwarding, so the outer listener already sees it.
                ltvBean.setDiff(getDiff(ltvBean.getEcpm(),clcWhoToCompare()));

                if (mListener != null) {
                    mListener.onRewardVideoShow(pid, ltvBean, scenes, RequestSuccess);
                }

                // isAdShowLoad stays false as declared, so the reload runs on close rather than
                // here.
                if (isAdShowLoad) {
                    loadRv(mRefAct.get());
                }
            }

            @Override
            public void onRewardVideoPlayFailed(String pid, LtvBean ltvBean, int code, String message, String messageFailReason, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoPlayFailed(pid, ltvBean, code, message, messageFailReason, RequestSuccess);
                }

                // A failed play always starts a new loadRv, whatever isAdShowLoad holds.
                loadRv(mRefAct.get());
            }

            @Override
            public void onRewardVideoClick(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoClick(pid, ltvBean, scenes, RequestSuccess);
                }
            }

            @Override
            public void onRewardVideoClose(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoClose(pid, ltvBean, scenes, RequestSuccess);
                }
                // With isAdShowLoad false, closing calls loadRv. That call also moves the state
                // from playing back to dip, so load callbacks drive the timer again.
                if (!isAdShowLoad) {
                    loadRv(mRefAct.get());
                }
            }

            @Override
            public void onAdUserLtv(LtvBean ltvBean, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onAdUserLtv(ltvBean,RequestSuccess);
                }
            }

        });

        iRvAdMax.setRvManagerListener(new RvManagerListener() {
            @Override
            public void onRewardVideoRequest(String pid, LtvBean ltvBean, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoRequest(pid,ltvBean,RequestSuccess);
                }
            }

            @Override
            public void onRewardVideoLoaded(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {

                if (mListener != null) {
                    mListener.onRewardVideoLoaded(pid,ltvBean,scenes,RequestSuccess);
                }

                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {
                    TimerStart();
                }
            }

            @Override
            public void onUserRewarded(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onUserRewarded(pid, ltvBean, scenes, RequestSuccess);
                }
            }

            @Override
            public void onRewardVideoLoadedFailed(String pid, LtvBean ltvBean, int code, String message, String messageFailReason, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoLoadedFailed(pid, ltvBean,code, message,messageFailReason,RequestSuccess);
                }

                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {
                    TimerStart();
                }
            }

            @Override
            public void onRewardVideoShow(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {

                // For a Max show, the difference is Topon's eCPM minus this instance's own. For
                // example, Topon 2.0 and Max 2.6 gives -0.6.
                ltvBean.setDiff(getDiff(iRvAdTopon.ecpm(),ltvBean.getEcpm()));
                if (mListener != null) {
                    mListener.onRewardVideoShow(pid,ltvBean,scenes,RequestSuccess);
                }

                if (isAdShowLoad) {
                    loadRv(mRefAct.get());
                }
            }

            @Override
            public void onRewardVideoPlayFailed(String pid, LtvBean ltvBean, int code, String message, String messageFailReason, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoPlayFailed(pid, ltvBean, code, message, messageFailReason, RequestSuccess);
                }

                loadRv(mRefAct.get());
            }

            @Override
            public void onRewardVideoClick(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoClick(pid, ltvBean, scenes, RequestSuccess);
                }
            }

            @Override
            public void onRewardVideoClose(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoClose(pid, ltvBean, scenes, RequestSuccess);
                }
                if (!isAdShowLoad) {
                    loadRv(mRefAct.get());
                }

            }

            @Override
            public void onAdUserLtv(LtvBean ltvBean, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onAdUserLtv(ltvBean,RequestSuccess);
                }
            }


        });


        iRvAdMax1.setRvManagerListener(new RvManagerListener() {
            @Override
            public void onRewardVideoRequest(String pid, LtvBean ltvBean, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoRequest(pid,ltvBean,RequestSuccess);
                }
            }

            @Override
            public void onRewardVideoLoaded(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {

                if (mListener != null) {
                    mListener.onRewardVideoLoaded(pid,ltvBean,scenes,RequestSuccess);
                }

                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {
                    TimerStart();
                }
            }

            @Override
            public void onUserRewarded(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onUserRewarded(pid, ltvBean, scenes, RequestSuccess);
                }
            }

            @Override
            public void onRewardVideoLoadedFailed(String pid, LtvBean ltvBean, int code, String message, String messageFailReason, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoLoadedFailed(pid, ltvBean,code, message,messageFailReason,RequestSuccess);
                }

                if (iRunInWhere != RunInWhere.RunInWhere_PLAYING) {
                    TimerStart();
                }
            }

            @Override
            public void onRewardVideoShow(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {

                // Same rule as the first Max listener: Topon's eCPM minus this instance's eCPM.
                ltvBean.setDiff(getDiff(iRvAdTopon.ecpm(),ltvBean.getEcpm()));
                if (mListener != null) {
                    mListener.onRewardVideoShow(pid,ltvBean,scenes,RequestSuccess);
                }

                if (isAdShowLoad) {
                    loadRv(mRefAct.get());
                }
            }

            @Override
            public void onRewardVideoPlayFailed(String pid, LtvBean ltvBean, int code, String message, String messageFailReason, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoPlayFailed(pid, ltvBean, code, message, messageFailReason, RequestSuccess);
                }

                loadRv(mRefAct.get());
            }

            @Override
            public void onRewardVideoClick(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoClick(pid, ltvBean, scenes, RequestSuccess);
                }
            }

            @Override
            public void onRewardVideoClose(String pid, LtvBean ltvBean, String scenes, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onRewardVideoClose(pid, ltvBean, scenes, RequestSuccess);
                }
                if (!isAdShowLoad) {
                    loadRv(mRefAct.get());
                }

            }

            @Override
            public void onAdUserLtv(LtvBean ltvBean, int RequestSuccess) {
                if (mListener != null) {
                    mListener.onAdUserLtv(ltvBean,RequestSuccess);
                }
            }


        });
    }

    /**
     * Only the Topon source is loaded here; the Max instances are refreshed by the handler once
     * load callbacks start the timer. Setting the dip state first makes sure those callbacks are
     * not ignored.
     */
    @Override
    public void loadRv(Activity act) {
        iRunInWhere = RunInWhere.RunInWhere_DIP;

        mRefAct = new WeakReference<>(act);
        iRvAdTopon.loadRv(mRefAct.get());
    }

    @Override
    public boolean hasRv() {
        // Returns the chosen source's own hasRv answer, so when no source has an ad, Topon's
        // answer is returned.
        IRvAd listener = checkWhoHas();
        return listener.hasRv();
    }

    @Override
    public void showRV(Activity act, String placeId) {
        // The timer is stopped and the state marked as playing before the show, so load callbacks
        // that arrive during playback queue no reloads.
        TimerStop();
        iRunInWhere = RunInWhere.RunInWhere_PLAYING;
        IRvAd rvAd = clcWhoToShow();
        rvAd.showRV(act, placeId);
    }


    private IRvAd checkWhoHas() {//按topon、max、max1顺序，返回第一个已有广告的实例



        boolean bToponRvState = iRvAdTopon != null && iRvAdTopon.hasRv();
        boolean bMaxRvState = iRvAdMax != null && iRvAdMax.hasRv();
        boolean bMaxRvState1 = iRvAdMax1 != null && iRvAdMax1.hasRv();


        if (bToponRvState){
            return iRvAdTopon;
        }else if (bMaxRvState){
            return iRvAdMax;
        }else if (bMaxRvState1){
            return iRvAdMax1;
        }
        // Topon is the fallback when none of the three sources reports an ad.
        return iRvAdTopon;
    }

    /**
     * Maps the label from maxPriceCustomContent to an instance: "topon" to Topon, "max1" to
     * iRvAdMax and "max2" to iRvAdMax1. Any other label leaves the Topon default.
     */
    private IRvAd clcWhoToShow() {

        IRvAd iRvNeedShow = iRvAdTopon;

        String whoecpm = maxPriceCustomContent(mMaxAdList.get(0).ecpm(),mMaxAdList.get(1).ecpm());

        switch (whoecpm) {
            case "topon":
                iRvNeedShow = iRvAdTopon;
                break;
            case "max1":
                iRvNeedShow = iRvAdMax;
                break;
            case "max2":
                iRvNeedShow = iRvAdMax1;
                break;
        }


        return iRvNeedShow;
    }

    private int clcWhoToLoad() {//重新加载ecpm较低的max实例
        int iNeedLoad = 0;//0最上面，1最下面

        // A tie reloads index 1: 2.0 and 2.0 gives 1, while 1.0 against 2.5 gives 0.
        if (mMaxAdList.get(0).ecpm()>=mMaxAdList.get(1).ecpm()){
            iNeedLoad = 1;
        }else {
            iNeedLoad = 0;
        }

        return iNeedLoad;
    }

    /**
     * Returns the higher of the two Max eCPMs, the first on a tie; it is the comparison base when
     * Topon shows.
     */
    private double clcWhoToCompare() {

        double maxecpm = mMaxAdList.get(0).ecpm();
        double maxecpm1 = mMaxAdList.get(1).ecpm();

        return maxecpm >=maxecpm1?maxecpm:maxecpm1;
    }


    @Override
    public String getAdLoadId() {
        return mLoadId;
    }


    /**
     * Only zeroes the inherited mECpm; the three sources keep whatever they have loaded.
     */
    @Override
    public void clearRv() {
        mECpm = 0;
    }

    @Override
    public void setRewardPlatformCode(String platformCode) {

    }

    /**
     * When a Max label wins the three-way price, its eCPM is weighed against the Topon
     * interstitial placement, giving "RewardedVideo" or "Interstitial". Otherwise the answer comes
     * from the Topon source's own clcWhoHigh, reached through clcWhoToShow, which repeats the same
     * price comparison.
     */
    @Override
    public String clcWhoHigh() {

        String clcWhoHigh = maxPriceCustomContent(mMaxAdList.get(0).ecpm(),mMaxAdList.get(1).ecpm());

        if (clcWhoHigh.contains("max")){
            //max胜出时，再与插屏比较
            clcWhoHigh = clcRvOrIn(clcWhoHigh);
            return clcWhoHigh;
        }else {
            //topon胜出时，交给对应实例计算
            clcWhoHigh = clcWhoToShow().clcWhoHigh();

            return clcWhoHigh;
        }

    }

    /**
     * Ignored; the composite sets round counts on the Max instances itself in the reload handler.
     */
    @Override
    public void setPollTimes(int pollTimes) {

    }


    //topon与两个max实例比价，返回胜出的key
    public String maxPriceCustomContent(double dMax1,double dMax2) {
        // The Topon entry carries the reward placement id, while the two Max entries carry their
        // eCPM values. ATSDKGlobalSetting.customContentReviewResult picks one entry. The string
        // form of that entry's custom content object is the key that clcWhoToShow and clcWhoHigh
        // switch on, expected to be "topon", "max1" or "max2".
        List<ATCustomContentInfo>  contentList = new ArrayList<ATCustomContentInfo>();
        ATCustomContentInfo  maxPriceCustomContentInfo;
        ATCustomContentInfo  maxPriceCustomContentInfo1;

        ATCustomContentInfo  toponCustomContentInfo = new ATCustomContentInfo(mRewardId, "topon");
        maxPriceCustomContentInfo = new ATCustomContentInfo(dMax1, "max1");
        maxPriceCustomContentInfo1 = new ATCustomContentInfo (dMax2, "max2");
        contentList.add(toponCustomContentInfo);
        contentList.add(maxPriceCustomContentInfo);
        contentList.add(maxPriceCustomContentInfo1);

        /**  获取最终的 customContent **/
        ATCustomContentInfo finalCustomContentInfo = ATSDKGlobalSetting.customContentReviewResult(contentList);
        Util_Loggers.LogE("final maxPriceCustomContentInfo: " + finalCustomContentInfo);

        String key = finalCustomContentInfo.getCustomContentObject().toString();
        // The list is local and rebuilt on every call, so clearing it only empties this call's
        // copy.
        contentList.clear();

        return key;
    }

    public String clcRvOrIn(String key) {//给key判断，激励和插屏的cutom对比，返回激励或插屏

        // A key other than the two Max labels leaves the rewarded eCPM at 0 for the comparison.
        double RvEcpm = 0;
        switch (key) {
            case "max1":
                RvEcpm = mMaxAdList.get(0).ecpm();//激励
                break;
            case "max2":
                RvEcpm = mMaxAdList.get(1). ecpm();
                break;
        }

        //定义插屏和激励到转化多段position
        List<ATCustomContentInfo> contentList = new ArrayList<ATCustomContentInfo>();

        ATCustomContentInfo RewardedVideoCustomContentInfo = null;
        ATCustomContentInfo interstitialCustomContentInfo = null;
        String finalKey = "";
        // The interstitial side is represented by the Topon interstitial placement id from
        // InitAdsImpl, and the rewarded side by the winning Max eCPM.
        interstitialCustomContentInfo = new ATCustomContentInfo(InitAdsImpl.getToponAdlist().getInterId(), "Interstitial");
        RewardedVideoCustomContentInfo = new ATCustomContentInfo(RvEcpm, "RewardedVideo");
        contentList.add(RewardedVideoCustomContentInfo);
        contentList.add(interstitialCustomContentInfo);

        /**  获取最终的 customContent **/
        ATCustomContentInfo finalCustomContentInfo = ATSDKGlobalSetting.customContentReviewResult(contentList);
        // The returned key is the string of the winning entry's custom content object,
        // "RewardedVideo" or "Interstitial" as labelled above.
        finalKey = finalCustomContentInfo.getCustomContentObject().toString();

        return finalKey;
    }

    private void log(Object msg) {
        Util_Loggers.LogE(msg.toString());
    }


    /**
     * Plain subtraction of amx from aud with no rounding, e.g. 3.0 and 2.0 give 1.0; a negative
     * result means the second price was higher.
     */
    public double getDiff(double aud,double amx) {
        return aud -amx;
    }



}
