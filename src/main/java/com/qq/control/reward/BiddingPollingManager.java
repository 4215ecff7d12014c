/*
 * Keeps one process-wide reward-video loader that runs two RvPollingWrapper slots side by side:
 * slot 0 loads at a computed eCPM group, slot 6 always at group 6, and showRv plays whichever slot
 * holds the higher eCPM. A state value (iRunInWhere) and two main-looper handler messages drive
 * the flow. It starts with a first load, then a follow-up load in the group of that result, then
 * up to TIMER_MAX advanced polls loopInterval seconds apart, each aiming one tier above the
 * current baseline and stopping once group 1 is reached. When slot 0 fills nothing, the code
 * checks once a second for slot 6's outcome before choosing where polling starts. init must run
 * before loadReward, which stores the activity that later reloads reuse; opening, failing or
 * closing an ad sends the cycle back to a first load.
 */
package com.qq.control.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.control.Interface.IRvCommon;
import com.qq.control.Interface.RewardAdLoadListener;
import com.qq.control.Interface.RewardVideoStateListener;
import com.qq.control.QQSDKInit;
import com.qq.control.adsmanager.AdLastStatus;
import com.qq.control.adsmanager.AdParams;
import com.qq.control.adsmanager.AdsManager;
import com.qq.control.worker.AppWorkManager;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the AdParams-based reward manager and the IRvCommon entry point the host calls; all
 * state below is shared by the listeners, handler callbacks and public methods, which all run on
 * the main looper once scheduled.
 */
public class BiddingPollingManager extends AdParams  implements IRvCommon {

    /**
     * The holder class is loaded on first getInstance call, so INSTANCE is created lazily and
     * exactly once by JVM class-initialisation rules.
     */
    private static final class OmHolder {

        private static final BiddingPollingManager INSTANCE = new BiddingPollingManager();
    }

    public static BiddingPollingManager getInstance() {
        return OmHolder.INSTANCE;
    }

    //激励广告config的远程配置key值
    public static final String SDK_CFG_REWARD_GROUP_INFO = "sdk_cfg_reward_group_info";
    public static final String SDK_BIDDING_POLLIING = "sdk_bidding_polliing";

    /**
     * Slot "0": loaded with the group picked by ClcWhichGroup, so its group changes between calls.
     */
    private RvPollingWrapper rvWrapper0;
    /**
     * Slot "6": every load of this wrapper is made with group 6.
     */
    private RvPollingWrapper rvWrapper6;

    /**
     * Created once in init on the main looper; TimerWaitS6Start and TimerStart use it without a
     * null check, so they need init to have run first.
     */
    private Handler mHandler;

    /**
     * Set only by init; loadReward, showRv and advanced polls do nothing useful until it is true.
     */
    private boolean mInitAdStates;
    /**
     * 是否在加载广告
     */
    private boolean mAdIsLoading;
    /**
     * When false, TimerStart returns before decrementing or posting, so no advanced poll is
     * scheduled; a poll already queued still fires.
     */
    private boolean bLoop = true;
    public void setIsRvLoop(boolean bLoop) {
        this.bLoop = bLoop;
    }
    /**
     * true:广告打开时即加载下一个 false:广告关闭后加载下一个
     */
    private boolean isAdShowLoad = true;
    /**
     * Always reports auto-load on, and setAdAutoLoaded ignores its argument, so callers cannot
     * switch it off.
     */
    @Override
    public boolean ismAdAutoLoaded() {
        return true;
    }
    @Override
    public void setAdAutoLoaded(boolean isAdAutoLoaded) {
    }

    private RewardAdLoadListener mLoadCallBack;
    private RewardVideoStateListener mRewardVideoStateCallBack;

    /**
     * Runs when slot 0 has no fill. If slot 6 has not reported yet, it re-arms the one-second wait
     * message, and that message calls back here, so this repeats until slot 6 completes. Once slot
     * 6 is done, it switches to advanced polling with a fresh TIMER_MAX budget.
     */
    private void S0NoAdTask() {
        if(mS6AdIsLoadComplete) {
            iRunInWhere = RunInWhere.RunInWhere_LOOP_PRO;
            iTimerRunWhere = TIMER_MAX;
            TimerWaitS6Stop();
            if(mS6HasAd) {
                // With default group_S6 = 20 this gives 19, which getEcpmGroup maps to 6, and
                // ClcWhichGroup then lowers to 5, so the next poll asks slot 0 for group 5.
                adLoopProECpm = group_S6 - 1;
                Util_Loggers.LogE("激励拿到S6结果且有广告,启动轮询进阶任务...adLoopProECpm = "+adLoopProECpm);
                TimerStart();
            } else {
                // -1 is a marker: ClcWhichGroup turns it into group 6, so the next advanced poll
                // reloads slot 6 instead of slot 0.
                adLoopProECpm = -1;
                Util_Loggers.LogE("激励S0无广告,从S6开始进阶轮询...");
                TimerStart();
            }
        } else {
            Util_Loggers.LogE("激励S0NoAdTask 开启S6...");
            TimerWaitS6Start();
        }
    }

    /**
     * Written only by the slot 6 listener and cleared by resetS6Status; loadReward itself does not
     * clear them.
     */
    private boolean mS6HasAd = false;
    private boolean mS6AdIsLoadComplete = false;

    private void resetS6Status() {
        mS6HasAd = false;
        mS6AdIsLoadComplete = false;
    }

    /**
     * Besides cancelling the pending poll, it refills the poll budget to TIMER_MAX.
     */
    private void TimerStop() {
        Util_Loggers.LogE("激励停止进阶轮询哦..");
        iTimerRunWhere = TIMER_MAX;
        if(mHandler != null) {
            mHandler.removeMessages(SDK_REWARD_LOOP_PRO_CODE);
        }
    }
    private void TimerWaitS6Stop() {
        Util_Loggers.LogE("激励停止等待S6加载结果哦..");
        if(mHandler != null) {
            mHandler.removeMessages(SDK_REWARD_WAIT_S6_CODE);
        }
    }
    /**
     * Removing before sending keeps at most one wait message queued, so repeated calls do not
     * stack up checks.
     */
    private void TimerWaitS6Start() {
        Util_Loggers.LogE("激励等待S6加载结果哦..");
        mHandler.removeMessages(SDK_REWARD_WAIT_S6_CODE);
        mHandler.sendEmptyMessageDelayed(SDK_REWARD_WAIT_S6_CODE,1000);
    }

    /**
     * Each call spends one unit of the budget before scheduling. After a reset to TIMER_MAX = 5
     * the calls post with counts 4, 3, 2, 1, 0, and the sixth call reaches -1 and sets STOP,
     * giving five polls at most.
     */
    private void TimerStart() {
        if(!bLoop) {
            Util_Loggers.LogE("激励进阶轮询未开启！");
            return;
        }
        iTimerRunWhere--;
        if(iTimerRunWhere < 0) {
            iRunInWhere = RunInWhere.RunInWhere_STOP;
            log("激励Flood washed away the Dragon King Temple come back come go结束...");
            return;
        }
        Util_Loggers.LogE("激励开始进阶轮询哦..");
        log("激励当前轮询次数  = "+iTimerRunWhere + " 当前缓存最大eCpm = "+getAdRvMaxECpm());
        // Replacing any queued poll keeps a single advanced poll pending, so several load
        // callbacks in a row do not multiply the polls.
        mHandler.removeMessages(SDK_REWARD_LOOP_PRO_CODE);
        mHandler.sendEmptyMessageDelayed(SDK_REWARD_LOOP_PRO_CODE,loopInterval*1000);
    }

    /**
     * Clears both timers and the slot 6 flags before reloading, so results from the previous cycle
     * cannot steer the new one.
     */
    private void loadNextAd() {
        TimerStop();
        TimerWaitS6Stop();
        resetS6Status();
        iRunInWhere = RunInWhere.RunInWhere_DIP;
        postDelayedLoadAd();
    }

    /**
     * Listener for slot 0. It updates the shared status, forwards to the host callback, then
     * advances the state machine according to iRunInWhere.
     */
    RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener(){
        @Override
        public void onLoaded(LtvBean ltvBean, int platformCode) {
            Util_Loggers.LogE("激励S0加载成功："+ltvBean.toString());
            mAdLastRvStatus = AdLastStatus.LAST_LOADED;
            mAdIsLoading = false;
            if(mLoadCallBack != null) {
                mLoadCallBack.onLoaded(ltvBean,platformCode);
            }
            // adDIPECpm is refreshed on every slot 0 fill, so later DIP_REAL or failure paths use
            // the newest slot 0 value as their polling baseline.
            adDIPECpm = rvWrapper0.ecpm();
            switch (iRunInWhere) {
                case RunInWhere.RunInWhere_DIP_REAL:
                    Util_Loggers.LogE("激励S0加载成功，当前状态是：RunInWhere_DIP_REAL");
                    // Only the group 1 check uses the fill's own eCPM; when it is below group 1,
                    // polling restarts from adDIPECpm, which is the same slot 0 reading.
                    adLoopProECpm = ltvBean.getEcpm();
                    if(getEcpmGroup(adLoopProECpm) == 1) {
                        TimerStop();
                    } else {
                        iRunInWhere = RunInWhere.RunInWhere_LOOP_PRO;
                        adLoopProECpm = adDIPECpm;
                        iTimerRunWhere = TIMER_MAX;
                        TimerStart();
                    }
                    break;
                case RunInWhere.RunInWhere_DIP:
                    // The DIP step reacts only when the callback reports platformCode 0; any other
                    // code leaves the state at DIP.
                    if(platformCode == 0) {
                        int iDipWhich = getEcpmGroup(adDIPECpm);
                        // Groups 1 to 5 get one follow-up load in their own group. For example,
                        // adDIPECpm 120 is group 3, so the next load in DIP_REAL asks for group 3.
                        // Group 6 goes straight to advanced polling.
                        if(iDipWhich > 0 && iDipWhich < 6) {
                            iRunInWhere = RunInWhere.RunInWhere_DIP_REAL;
                            postDelayedAdvancedLoadAd();
                        } else if(iDipWhich == 6) {
                            iRunInWhere = RunInWhere.RunInWhere_LOOP_PRO;
                            adLoopProECpm = rvWrapper0.ecpm();
                            iTimerRunWhere = TIMER_MAX;
                            TimerStart();
                        }
                    }
                    break;
                case RunInWhere.RunInWhere_LOOP_PRO:
                    Util_Loggers.LogE("激励S0加载成功，当前状态是：RunInWhere_LOOP_PRO");
                    // The baseline is the best of both slots. Reaching group 1 (at least group_S2,
                    // 500 by default) ends polling; anything lower schedules the next, higher-tier
                    // poll.
                    adLoopProECpm = getAdRvMaxECpm();
                    if(getEcpmGroup(adLoopProECpm) == 1) {
                        TimerStop();
                    } else {
                        TimerStart();
                    }
                    break;
            }
        }

        @Override
        public void onLoadFailed(String s, int platformCode) {
            Util_Loggers.LogE("激励S0加载失败："+s);
            mAdLastRvStatus = AdLastStatus.LAST_NO_FILL;
            mAdIsLoading = false;
            if(mLoadCallBack != null) {
                mLoadCallBack.onLoadFailed(s,platformCode);
            }
            // A DIP_REAL failure falls back to polling from the first-load eCPM with a full
            // budget; a LOOP_PRO failure just spends another poll.
            switch (iRunInWhere) {
                case RunInWhere.RunInWhere_DIP_REAL:
                    iRunInWhere = RunInWhere.RunInWhere_LOOP_PRO;
                    iTimerRunWhere = TIMER_MAX;
                    adLoopProECpm = adDIPECpm;
                    Util_Loggers.LogE("激励S0 onLoadFailed：RunInWhere_DIP_REAL");
                    TimerStart();
                    break;
                case RunInWhere.RunInWhere_LOOP_PRO:
                    Util_Loggers.LogE("激励S0 onLoadFailed：RunInWhere_LOOP_PRO");
                    TimerStart();
                    break;
            }
            // For platformCode 0 the no-fill path also starts: it uses slot 6's result if it is
            // already in, otherwise it waits for it.
            if(platformCode == 0) {
                if(mS6AdIsLoadComplete) {
                    S0NoAdTask();
                } else {
                    TimerWaitS6Start();
                }
            }

        }
    };

    /**
     * Listener for slot 6; it reports to the same host callback as slot 0, so the host cannot tell
     * the slots apart by callback alone.
     */
    RewardAdLoadListener rewardAdLoadListener6 = new RewardAdLoadListener(){
        @Override
        public void onLoaded(LtvBean ltvBean, int platformCode) {
            Util_Loggers.LogE("激励S6加载成功："+ltvBean.toString());
            mAdLastRvStatus = AdLastStatus.LAST_LOADED;
            mAdIsLoading = false;
            if(mLoadCallBack != null) {
                mLoadCallBack.onLoaded(ltvBean,platformCode);
            }

            // S6 success records flags, which S0NoAdTask reads later to pick the polling baseline.
            mS6AdIsLoadComplete = true;
            mS6HasAd = true;
            // A group 6 poll from the -1 marker goes on from what it filled.
            if (iRunInWhere == RunInWhere.RunInWhere_LOOP_PRO && adLoopProECpm == -1) {
                adLoopProECpm = getAdRvMaxECpm();
                TimerStart();
            }
        }

        @Override
        public void onLoadFailed(String s, int i) {
            Util_Loggers.LogE("激励S6加载失败："+s);
            mAdLastRvStatus = AdLastStatus.LAST_NO_FILL;
            mAdIsLoading = false;
            if(mLoadCallBack != null) {
                mLoadCallBack.onLoadFailed(s,i);
            }

            // Failure still marks slot 6 complete, so a waiting S0NoAdTask stops waiting and
            // starts polling from the -1 marker.
            mS6AdIsLoadComplete = true;
            mS6HasAd = false;

            switch (iRunInWhere) {
                case RunInWhere.RunInWhere_DIP_REAL:
                    iRunInWhere = RunInWhere.RunInWhere_LOOP_PRO;
                    iTimerRunWhere = TIMER_MAX;
                    adLoopProECpm = adDIPECpm;
                    TimerStart();
                    break;
                case RunInWhere.RunInWhere_LOOP_PRO:
                    TimerStart();
                    break;
            }
        }
    };

    /**
     * Wraps the host's playback listener and forwards each event. It also triggers the next load
     * cycle either on open or on close, depending on isAdShowLoad.
     */
    RewardVideoStateListener rewardVideoStateListener = new RewardVideoStateListener() {
        @Override
        public void onOpen() {

            if(mRewardVideoStateCallBack !=null){
                mRewardVideoStateCallBack.onOpen();
            }
            // With isAdShowLoad true the next ad starts loading while this one plays, and onClose
            // then skips its reload.
            if(isAdShowLoad) {
                loadNextAd();
            }
        }

        @Override
        public void onPlayFailed(String s) {
            if(mRewardVideoStateCallBack != null) {
                mRewardVideoStateCallBack.onPlayFailed(s);
            }
            // loadNextAd sets DIP again itself, so a failed play always restarts from slot 0 at
            // group 0.
            iRunInWhere = RunInWhere.RunInWhere_DIP;
            loadNextAd();
        }

        @Override
        public void onClick() {
            if(mRewardVideoStateCallBack != null) {
                mRewardVideoStateCallBack.onClick();
            }
        }

        @Override
        public void onComplete(String s) {
            if(mRewardVideoStateCallBack != null) {
                mRewardVideoStateCallBack.onComplete(s);
            }
        }

        @Override
        public void onUserRewarded(String s) {
            if(mRewardVideoStateCallBack != null) {
                mRewardVideoStateCallBack.onUserRewarded(s);
            }
        }

        //播放关闭后回调调用
        @Override
        public void onClose() {
            if(mRewardVideoStateCallBack != null) {
                mRewardVideoStateCallBack.onClose();
            }
            Util_Loggers.LogE("激励广告关闭");
            // Mirrors onOpen: only one of the two events reloads, so each shown ad starts exactly
            // one new cycle.
            if(!isAdShowLoad) {
                loadNextAd();
            }
        }
    };

    @Override
    public void setRewardPlatformCode(String pCode) {

    }

    @Override
    public void setRewardAdLoadListener(RewardAdLoadListener adLoadListener) {
        mLoadCallBack = adLoadListener;
    }

    @Override
    public void init() {
        // setAdType supplies the ad_type value that showRv sends in its reports.
        setAdType("reward");
        String adRewardId1 = Util_CommPrefers.getAdRewardId1();
        String adRewardId2 = Util_CommPrefers.getAdRewardId2();
        // Ad unit ids come from saved preferences, so they must be stored before init for the
        // slots to load real units.
        rvWrapper0 = new RvPollingWrapper(adRewardId1, true,false);
        rvWrapper0.setFlag("0");
        rvWrapper6 = new RvPollingWrapper(adRewardId2,true, false);
        rvWrapper6.setFlag("6");
        adDIPECpm = 0.0;
        iRunInWhere = RunInWhere.RunInWhere_DIP;
        // The handler is built only once, so calling init again keeps the same handler and any
        // queued messages.
        if(mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case SDK_REWARD_LOOP_PRO_CODE:
                            log("激励进阶轮询任务进行中...");
                            postDelayedAdvancedLoadAd();
                            break;
                        case SDK_REWARD_WAIT_S6_CODE:
                            log("激励S0无广告,等待S6结果任务进行中...");
                            S0NoAdTask();
                            break;
                    }

                    return false;
                }
            });
        }
        mInitAdStates = true;

        // Thresholds come from remote JSON. Keys that are missing fall back to the optInt
        // defaults, and a parse error is swallowed, leaving the current values unchanged.
        String sdk_gro_rv = QQSDKInit.instance().getRemoteValue(SDK_CFG_REWARD_GROUP_INFO);
        if (QQSDKInit.instance().checkReady(sdk_gro_rv)) {
            try {
                JSONObject jsonObject = new JSONObject(sdk_gro_rv);
                group_S6 = jsonObject.optInt("S6",20);
                group_S5 = jsonObject.optInt("S5",50);
                group_S4 = jsonObject.optInt("S4",100);
                group_S3 = jsonObject.optInt("S3",300);
                group_S2 = jsonObject.optInt("S2",500);
                log("激励WaterfallsFlowRvManager 激励广告config配置 " +
                        " group_S6 = " + group_S6 +
                        " group_S5 = " + group_S5 +
                        " group_S4 = " + group_S4 +
                        " group_S3 = " + group_S3 +
                        " group_S2 = " + group_S2);
            } catch (Exception e){}
        }
        log("激励WaterfallsFlowRvManager 激励广告config配置  = "+sdk_gro_rv);

        // A non-numeric remote value is ignored and the previous TIMER_MAX stays in effect.
        String pollingRv = QQSDKInit.instance().getRemoteValue("sdk_cfg_loop_poll_times");
        if(QQSDKInit.instance().checkReady(pollingRv)) {
            try {
                TIMER_MAX = Integer.parseInt(pollingRv);
            } catch (NumberFormatException e) {}
            Util_Loggers.LogE("激励sdk_cfg_loop_poll_times   come back come go最大次数 ============" + iTimerRunWhere);
        }
        // Resets the remaining poll count, whether or not the remote value was applied.
        iTimerRunWhere = TIMER_MAX;
    }

    @Override
    public void loadReward(final Activity activity, RewardAdLoadListener adLoadListener) {
        // The loading flag is raised before the init check, so a call before init leaves it true
        // until some load callback clears it.
        mAdIsLoading = true;
        mLoadCallBack = adLoadListener;
        if (mInitAdStates) {
            //填充广告时候的页面context
            AppWorkManager.instance().startRvWorkManager(activity);
            // Kept as a weak reference; postDelayedLoadAd and postDelayedAdvancedLoadAd reuse this
            // activity for every later reload.
            mRefAct = new WeakReference<Activity>(activity);
            if(rvWrapper0 !=null && rvWrapper6 !=null){
                rvWrapper0.clearRv();
                // The group depends on the current state: 0 for DIP, LOOP or NO_ADS, and the
                // previous group for PLAYING. Slot 0 is cleared just before, so the max eCPM read
                // here comes after that clear.
                iRunWhichGroup = ClcWhichGroup(getAdRvMaxECpm());
                rvWrapper0.setAdsGroup(iRunWhichGroup);
                rvWrapper0.loadRewardVideo(activity, rewardAdLoadListener);

                // Every call reloads both slots in parallel, and slot 6 always at group 6, so the
                // S0 and S6 results can arrive in either order.
                rvWrapper6.clearRv();
                rvWrapper6.setAdsGroup(6);
                rvWrapper6.loadRewardVideo(activity, rewardAdLoadListener6);
            }else {
                Util_Loggers.LogE("不应该进入这个判断..");
            }
        }else {
            Util_Loggers.LogE("不应该进入这个判断..mInitAdStates == false");
        }

    }

    @Override
    public double getAdRvMaxECpm() {
        // The maximum is cached in adRvMaxECpm, so the value returns 0 before init or, if the
        // wrappers are missing, the last computed maximum.
        if(rvWrapper0 !=null && rvWrapper6 !=null){
            double rv_ecpm_0 = rvWrapper0.ecpm();
            double rv_ecpm_6 = rvWrapper6.ecpm();
            adRvMaxECpm = Math.max(rv_ecpm_0,rv_ecpm_6);
        }
        return adRvMaxECpm;
    }

    @Override
    public boolean ismRvLoadStates() {
        // Readiness reflects slot 0 only, even though showRv may play slot 6.
        if(rvWrapper0 == null) return false;
        return rvWrapper0.isOKState();
    }

    /**
     *@return 1:正常成功 其他：错误码
     */
    @Override
    public int showRv(Activity activity, String AdPositionId, RewardVideoStateListener rewardVideoStateLister){
        Util_Loggers.LogE("激励广告触发...");
        mRewardVideoStateCallBack = rewardVideoStateLister;
        //广告位请求,数据上传

        JSONArray trigger_array = new JSONArray();
        JSONObject trigger_obj = new JSONObject();
        try {
            trigger_obj.put("ad_type",AdType);
            trigger_obj.put("scenes",AdPositionId);
            trigger_array.put(trigger_obj);
            AdsManager.instance().baseReport("task",
                    "trigger", true, trigger_array.toString());

        } catch (Exception e) {
            Util_Loggers.LogE("ads", " msg ===== " + e.getMessage());
        }

        int showRvCode;
        // Showing cancels advanced polling and marks the state as playing, so any load callback
        // that arrives now matches none of the switch cases.
        if(mInitAdStates) {
            TimerStop();
            iRunInWhere = RunInWhere.RunInWhere_PLAYING;
            long nowTime = ToolsUtil.getElapsedRealtime();
            // Uses elapsed realtime, so clock changes do not matter. A second call within 1000 ms
            // returns 3199, and the state stays PLAYING.
            if((nowTime - lastShowTime) < 1000) {
                Util_Loggers.LogE("请求频繁...3199");
                showRvCode = 3199;
            }else {
                lastShowTime = nowTime;
                // On success it returns at once, without the ready report or a reload; the next
                // load starts from the open or close callback.
                RvPollingWrapper clc = clcWhoToShow();
                showRvCode = clc.showRewardVideo(activity,AdPositionId,rewardVideoStateListener);
                if(showRvCode == 1) {
                    return showRvCode;
                }else {
                    showRvCode = getErrorCode(clc);
                }
                // Another load is still in flight yields NO_ADS; otherwise DIP. Both make
                // ClcWhichGroup pick group 0 for the reload posted below.
                if(mAdIsLoading) {
                    iRunInWhere = RunInWhere.RunInWhere_NO_ADS;
                }else {
                    iRunInWhere = RunInWhere.RunInWhere_DIP;
                }
            }
            Util_Loggers.LogE("激励readyfalse 我要去loadl "+iRunInWhere);
            // Failed and throttled shows both schedule a fresh loadReward after DELAY_TIME
            // seconds.
            postDelayedLoadAd();
        }else {
            showRvCode = 3100;//sdk未初始化
        }

        //广告位准备状态,数据上传
        JSONArray ready_array = new JSONArray();
        JSONObject ready_obj = new JSONObject();
        try {
            ready_obj.put("ad_type",AdType);
            ready_obj.put("tech","");
            ready_obj.put("code",showRvCode);
            ready_obj.put("code_sdk",String.valueOf(showRvCode));
            ready_array.put(ready_obj);
            AdsManager.instance().baseReport("task",
                    "ready", false, ready_array.toString());

        } catch (Exception e) {
            Util_Loggers.LogE("ads", " msg 215 ===== " + e.getMessage());
        }
        return showRvCode;
    }

    /**
     * Turns the wrapper's status into an SDK error code. Only status 2 also looks at
     * mAdLastRvStatus: 3110 before any load result, 3113 after one. Unknown statuses give 3190.
     */
    private int getErrorCode(RvPollingWrapper clc) {
        int iCode;
        switch (clc.status()) {
            case 1:
                log("自动模式下，聚合尚未初始化完成");
                //自动模式下，聚合尚未初始化完成
                iCode = 3101;
                break;
            case 2:
                //拿不到广告，尚未加载广告
                if(mAdLastRvStatus == AdLastStatus.LAST_DEFAULT) {
                    log("首次激励广告请求中");
                    iCode = 3110;
                }else {
                    iCode = 3113;
                }
                break;
            case 3:
                log("聚合广告加载成功，实际isReady是false");
                //聚合广告加载成功，实际isReady是false
                iCode = 3140;
                break;
            case 4:
                log("聚合广告刚加载失败，广告没有填充");
                //聚合广告刚加载失败，广告没有填充
                iCode = 3150;
                break;
            case 5:
                log("激励广告正在播放中");
                //激励广告正在播放中
                iCode = 3120;
                break;
            case 6:
                log("请求过于频繁，激励广告还没有发起新的请求");
                //请求过于频繁，激励广告还没有发起新的请求
                iCode = 3130;
                break;
            default:
                iCode = 3190;
                break;
        }
        return iCode;
    }

    /**
     * A tie in eCPM goes to slot 0, and it is also the fallback when either wrapper is missing.
     */
    private RvPollingWrapper clcWhoToShow() {
        if(rvWrapper0 !=null && rvWrapper6 !=null){
            double rv_ecpm_0 = rvWrapper0.ecpm();
            double rv_ecpm_6 = rvWrapper6.ecpm();
            if(rv_ecpm_0 >= rv_ecpm_6) {
                return rvWrapper0;
            }else {
                return rvWrapper6;
            }
        }
        return rvWrapper0;
    }

    @Override
    public void destroyRewardAdListeners(){
        // Only the host callbacks are dropped; the internal listeners stay attached and check for
        // null before forwarding.
        mLoadCallBack = null;
        mRewardVideoStateCallBack = null;
    }

    /**
     * Values for iRunInWhere; the numbers are compared directly, and ClcWhichGroup treats DIP,
     * LOOP and NO_ADS alike.
     */
    static class RunInWhere {
        private static final int RunInWhere_STOP = 0;//轮询结束
        private static final int RunInWhere_DIP = 1;//第一次DIP
        private static final int RunInWhere_DIP_REAL = 2;//第一次DIP之后的Real
        private static final int RunInWhere_LOOP = 3;//轮询状态
        private static final int RunInWhere_LOOP_REAL = 4;//轮询进阶成功后的Real
        private static final int RunInWhere_LOOP_PRO = 5;//轮询进阶状态
        private static final int RunInWhere_PLAYING = 100;//广告播放中
        private static final int RunInWhere_NO_ADS = 101;//激励广告无广告
    }

    /**
     * Message codes for the shared handler: one fires an advanced poll, the other re-checks
     * whether slot 6 has finished.
     */
    public static final int SDK_REWARD_LOOP_PRO_CODE = 1111;
    public static final int SDK_REWARD_WAIT_S6_CODE = 1112;

    private WeakReference<Activity> mRefAct;
    /**
     * eCpm分组阈值
     */
    private int group_S6 = 20;
    private int group_S5 = 50;
    private int group_S4 = 100;
    private int group_S3 = 300;
    private int group_S2 = 500;

    /**
     * Starts at STOP until init sets DIP; every listener and ClcWhichGroup branches on it.
     */
    private int iRunInWhere = RunInWhere.RunInWhere_STOP;
    private AdLastStatus mAdLastRvStatus = AdLastStatus.LAST_DEFAULT ;//广告加载的状态
    private int iRunWhichGroup = -1;//当前加载的广告组
    /**
     * Seconds between advanced polls; TimerStart multiplies it by 1000 for the handler delay.
     */
    private long loopInterval = 5;
    private long lastShowTime = 0;

    private double adDIPECpm = 0;//第一次加载的ecpm
    /**
     * Baseline eCPM for advanced polling; -1 means no baseline, which routes the next poll to slot
     * 6.
     */
    private double adLoopProECpm = 0;
    private double adRvMaxECpm = 0;//当前缓存最大ecpm值

    /**
     * Overwritten by the remote poll count in init and copied into iTimerRunWhere by every reset.
     */
    private int TIMER_MAX = 5;//轮询最大次数
    /**
     * Seconds before a posted reload; at 0 the load still runs on a later main-looper turn, not
     * inline.
     */
    private int DELAY_TIME = 0;//广告刷新时间
    private int iTimerRunWhere = -1;//轮询当前次数

    /**
     * 返回可能出现的eCpm Group 区间
     * @param ecpm
     */
    private int ClcWhichGroup(double ecpm) {
        // Starts from the current group, so states not listed (PLAYING, STOP) keep the previous
        // group unchanged.
        int returnGroup = iRunWhichGroup;
        switch (iRunInWhere) {
            case RunInWhere.RunInWhere_DIP://第一次主动加载
            case RunInWhere.RunInWhere_LOOP://一般轮询
            case RunInWhere.RunInWhere_NO_ADS://无广告
                iRunWhichGroup = 0;
                returnGroup = 0;
                break;
            // LOOP_REAL leaves the stored group as it is.
            case RunInWhere.RunInWhere_LOOP_REAL://轮询成功
                break;
            case RunInWhere.RunInWhere_DIP_REAL://第一次DIP之后的Real
                iRunWhichGroup = getEcpmGroup(ecpm);
                returnGroup = iRunWhichGroup;
                break;
            // Aims one tier higher than the baseline. A baseline of 120 is group 3, so this asks
            // for group 2; group 1 stays 1, and the -1 marker gives 6.
            case RunInWhere.RunInWhere_LOOP_PRO://轮询进阶的Real
                if(adLoopProECpm == -1) {
                    iRunWhichGroup = 6;
                } else {
                    iRunWhichGroup = getEcpmGroup(adLoopProECpm);
                    if(1 < iRunWhichGroup && iRunWhichGroup <= 6) {
                        iRunWhichGroup -= 1;
                    }
                }
                returnGroup = iRunWhichGroup;
                break;
        }
        return returnGroup;
    }

    /**
     * Maps eCPM to groups 1 (best) to 6. With default thresholds: at least 500 is 1, 300 is 2, 100
     * is 3, 50 is 4, 20 is 5, and anything lower, including -1, is 6.
     */
    private int getEcpmGroup(double ecpm) {
        if(ecpm >= group_S2) {
            return 1;
        }else if(group_S3 <= ecpm) {
            return 2;
        }else if(group_S4 <= ecpm) {
            return 3;
        }else if(group_S5 <= ecpm) {
            return 4;
        }else if(group_S6 <= ecpm) {
            return 5;
        }else {
            return 6;
        }
    }

    /**
     * Reloads go through a new main-looper Handler each time; loadReward reuses the stored
     * activity and the current host load callback.
     */
    private void postDelayedLoadAd() {

        Util_Loggers.LogE("激励开始重新一轮加载啦");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No reload before the host's first loadReward has given an activity.
                if (mRefAct != null) {
                    loadReward(mRefAct.get(), mLoadCallBack);
                }
            }
        },(long) DELAY_TIME * 1000);
    }

    /**
     * Advanced poll: group 6 reloads only slot 6, and any other group reloads only slot 0, so the
     * other slot keeps its cached ad.
     */
    private void postDelayedAdvancedLoadAd() {
        Util_Loggers.LogE("激励开始进阶轮询加载啦");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdIsLoading = true;
                if(mInitAdStates) {
                    if(rvWrapper0 !=null){
                        iRunWhichGroup = ClcWhichGroup(getAdRvMaxECpm());
                        // Group 6 here comes from the -1 marker or a group 6 baseline, so the slot
                        // 6 result then restarts polling through its own listener.
                        if(iRunWhichGroup == 6) {
                            rvWrapper6.clearRv();
                            rvWrapper6.setAdsGroup(6);
                            rvWrapper6.loadRewardVideo(mRefAct.get(),rewardAdLoadListener6);
                        } else {
                            rvWrapper0.clearRv();
                            rvWrapper0.setAdsGroup(iRunWhichGroup);
                            rvWrapper0.loadRewardVideo(mRefAct.get(), rewardAdLoadListener);
                        }
                    }else {
                        Util_Loggers.LogE("激励不应该进入这个判断..");
                    }
                }else {
                    Util_Loggers.LogE("激励不应该进入这个判断..mInitAdStates == false");
                }
            }
        },(long) DELAY_TIME * 1000);
    }

}
