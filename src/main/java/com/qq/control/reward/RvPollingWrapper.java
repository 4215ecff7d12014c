/*
 * Wraps one rewarded-video ad created by reflection and relays its events. The constructor builds
 * the ad and registers the inner listener. loadRewardVideo and showRewardVideo store the caller's
 * listener before delegating, so only the latest one hears later events. Each inner callback
 * updates mStatus, notifies the stored listener, sends a host message and reports to AdsManager.
 * If reflection fails every method does nothing, ecpm is 0 and show returns 0.
 */
package com.qq.control.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.control.Interface.IRvAd;
import com.qq.control.Interface.RewardAdLoadListener;
import com.qq.control.Interface.RewardVideoStateListener;
import com.qq.control.Interface.RvManagerListener;
import com.qq.control.adsmanager.AdParams;
import com.qq.control.adsmanager.AdsManager;
import com.qq.control.splash.SplashManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One rewarded-video source of BiddingPollingManager (S0 or S6), with its own ad id, group and
 * eCPM. Each wrapper holds its own TopOn rewarded ad, created by class name.
 */
public class RvPollingWrapper extends AdParams {

    //激励广告名 包名+类名
    private static final String INVOKE_CLASS_NAME = "com.qq.ads.topon.toponRewardad.ToponRewardImpl";

    /**
     * Stays null when reflection fails; every method checks it before use.
     */
    private IRvAd iRvAd;
    /**
     * Replaced on each loadRewardVideo; while null, load events reach only analytics.
     */
    private RewardAdLoadListener mLoadListener;
    /**
     * Replaced on each showRewardVideo call, even one that shows nothing.
     */
    private RewardVideoStateListener mStateListener;
    // 1 start, 2 requesting, 3 loaded, 4 load failed, 5 showing, 6 closed, 8 play failed
    private int mStatus = 1;

    public RvPollingWrapper(String adId, boolean isAutoLoaded, boolean isFlowAd) {
        // "reward" becomes the ad_type of every report and the prefix of every log line.
        setAdType("reward");
        try {
            // Needs a public no-argument constructor; a missing class, a failed instantiation or a
            // class not implementing IRvAd all land in the catch below.
            iRvAd = (IRvAd) Class.forName(INVOKE_CLASS_NAME).newInstance();
        } catch (Exception e) {
            log("RewardImpl反射异常 Exception = " + e);
            // Leaves iRvAd null and no listener registered, so mStatus stays 1 for good.
            return;
        }
        // The field initialiser for listener runs before this constructor body, so it is already
        // non-null when registered after init and the flow flag.
        iRvAd.init(adId, isAutoLoaded);
        iRvAd.setIsFlowAd(isFlowAd);
        iRvAd.setRvManagerListener(listener);
    }

    /**
     * Each pass-through is silently ignored when reflection failed.
     */
    public void setFlag(String flag) {
        if (iRvAd != null) iRvAd.setFlag(flag);
    }

    public void setAdsGroup(int group) {
        if (iRvAd != null) iRvAd.setAdsGroup(group);
    }

    public void clearRv() {
        if (iRvAd != null) iRvAd.clearRv();
    }

    /**
     * 0 when no ad class could be created.
     */
    public double ecpm() {
        return iRvAd != null ? iRvAd.ecpm() : 0;
    }

    /**
     * False without an ad, which is what lets showRewardVideo call iRvAd without a null check.
     */
    public boolean isOKState() {
        return iRvAd != null && iRvAd.isOKState();
    }

    public int status() {
        return mStatus;
    }

    /**
     * The listener is stored before loadRv so that even a callback fired during loadRv reaches it.
     */
    public void loadRewardVideo(Activity activity, RewardAdLoadListener loadListener) {
        mLoadListener = loadListener;
        if (iRvAd != null) iRvAd.loadRv(activity);
    }

    /**
     * @return 1 when a ready ad is shown, 0 when none is ready
     */
    public int showRewardVideo(Activity activity, String scenes, RewardVideoStateListener stateListener) {
        // Stored before the ready check, so a call that returns 0 still replaces the previous
        // listener.
        mStateListener = stateListener;
        if (isOKState()) {
            // Status reads 5 before the ad's own show callback arrives; a later play failure turns
            // it into 8.
            mStatus = 5;
            // No LtvBean exists yet, so the ready report carries only ad_type and the scene.
            AdsManager.instance().baseReport("task", "ready", true, taskParams(null, "", "", scenes));
            iRvAd.showRV(activity, scenes);
            return 1;
        }
        return 0;
    }

    /**
     * 激励扩展信息 事件通用字段：ad_type,ad_name,errorcode,msg,ad_network_name,ecpm
     */
    private String taskParams(LtvBean ltvBean, String errorcode, String errmsg, String scenes) {
        // Returns a one-element array; empty strings are left out, so null bean, empty codes and
        // scene "main" give [{"ad_type":"reward","scenes":"main"}].
        JSONArray params = new JSONArray();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("ad_type", AdType);
            if (!TextUtils.isEmpty(errorcode)) jsonParams.put("errorcode", errorcode);
            if (!TextUtils.isEmpty(errmsg)) jsonParams.put("msg", errmsg);
            if (!TextUtils.isEmpty(scenes)) jsonParams.put("scenes", scenes);
            if (ltvBean != null) {
                jsonParams.put("ad_name", ltvBean.getMediationType());
                if (!TextUtils.isEmpty(ltvBean.getNetworkName())) jsonParams.put("ad_network_name", ltvBean.getNetworkName());
                if (!TextUtils.isEmpty(ltvBean.getPlacementId())) jsonParams.put("placement_id", ltvBean.getPlacementId());
                // An eCPM of 0 or less is left out of the report.
                if (ltvBean.getEcpm() > 0) jsonParams.put("ecpm", ltvBean.getEcpm());
            }
        } catch (Exception e) {
            log("taskParams == 扩展参数异常");
        }
        // Added after the catch, so a put that throws still sends the keys written before it.
        params.put(jsonParams);
        return params.toString();
    }

    private void sendMessage(String message) {
        // Every host message goes out under the Callback method name, with one of the REWARD_ or
        // USER_REWARD strings as the body.
        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), message);
    }

    /**
     * Registered on the ad in the constructor; it holds no state of its own and writes only
     * mStatus.
     */
    private final RvManagerListener listener = new RvManagerListener() {
        @Override
        public void onRewardVideoRequest(String pid, LtvBean ltvBean, int group) {
            mStatus = 2;
            // The pid is passed where taskParams expects the scene, so request reports carry the
            // pid under "scenes".
            AdsManager.instance().baseReport("task", "request", true, taskParams(ltvBean, "", "", pid));
        }

        @Override
        public void onRewardVideoLoaded(String pid, LtvBean ltvBean, String scenes, int group) {
            mStatus = 3;
            // The group goes to the load listener as its platformCode, and the listener hears of
            // the load before analytics does.
            if (mLoadListener != null) mLoadListener.onLoaded(ltvBean, group);
            AdsManager.instance().baseReport("task", "result", true, taskParams(ltvBean, "", "", scenes));
        }

        @Override
        public void onRewardVideoLoadedFailed(String pid, LtvBean ltvBean, int code, String message, String scenes, int group) {
            mStatus = 4;
            // Code 3 with message "no fill" reaches the listener as "code = 3msg = no fill".
            if (mLoadListener != null) mLoadListener.onLoadFailed("code = " + code + "msg = " + message, group);
            // The numeric code is reported as the string errorcode, with the message as msg.
            AdsManager.instance().baseReport("task", "result", false, taskParams(ltvBean, String.valueOf(code), message, scenes));
        }

        @Override
        public void onRewardVideoShow(String pid, LtvBean ltvBean, String scenes, int group) {
            // Already 5 when showRewardVideo started the show; set again because the show callback
            // is the event that the ad actually opened.
            mStatus = 5;
            if (mStateListener != null) mStateListener.onOpen();
            sendMessage("REWARD_OPEN");
            AdsManager.instance().baseReport("show", "impression", true, taskParams(ltvBean, "", "", scenes));
        }

        @Override
        public void onRewardVideoPlayFailed(String pid, LtvBean ltvBean, int code, String message, String scenes, int group) {
            mStatus = 8;
            // Code 3 with message "x" arrives as " code = 3 msg = x".
            if (mStateListener != null) mStateListener.onPlayFailed(" code = " + code + " msg = " + message);
            sendMessage("REWARD_PLAY_ERROR");
            AdsManager.instance().baseReport("task", "error", false, taskParams(ltvBean, String.valueOf(code), message, scenes));
        }

        @Override
        public void onRewardVideoClick(String pid, LtvBean ltvBean, String scenes, int group) {
            if (mStateListener != null) mStateListener.onClick();
            sendMessage("REWARD_CLICK");
            AdsManager.instance().baseReport("click", "adclick", true, taskParams(ltvBean, "", "", scenes));
        }

        @Override
        public void onUserRewarded(String pid, LtvBean ltvBean, String scenes, int group) {
            // The scene string is what the state listener receives as its reward message.
            if (mStateListener != null) mStateListener.onUserRewarded(scenes);
            sendMessage("USER_REWARD");
            // Reported as task_rewardcplete, with the event name spelled exactly as here.
            AdsManager.instance().baseReport("task", "rewardcplete", true, taskParams(ltvBean, "", "", scenes));
        }

        @Override
        public void onRewardVideoClose(String pid, LtvBean ltvBean, String scenes, int group) {
            mStatus = 6;
            // resetLastAdTime is called first, before the state listener and the host hear of the
            // close.
            SplashManager.getInstance().resetLastAdTime();
            if (mStateListener != null) mStateListener.onClose();
            sendMessage("REWARD_CLOSE");
            AdsManager.instance().baseReport("task", "adclose", true, taskParams(ltvBean, "", "", scenes));
        }

        @Override
        public void onAdUserLtv(LtvBean ltvBean, int group) {
            // Revenue goes straight to AdsManager; the group is not used and neither stored
            // listener is told.
            AdsManager.instance().onUserLtvEvent(ltvBean);
        }
    };
}
