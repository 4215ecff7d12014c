/*
 * Builds a vertical layout of three ad containers, stores ad settings in Util_CommPrefers,
 * registers a revenue listener and starts InitAdsImpl. Only when that init reports success does
 * runJobs start the six ad flows. Each flow attaches its listeners before or together with its
 * load call. The interstitial and native flows show from inside their load callback, while the two
 * reward flows defer their show through the shared main-looper handler. The containers built in
 * onCreate are handed to the native, banner and splash flows.
 */
package com.qq.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qq.ads.InitAdsImpl;
import com.qq.ads.R;
import com.qq.ads.rewardad.RewardImpl;
import com.qq.ads.topon.ToponInitAdsImpl;
import com.qq.ads.topon.toponBannerad.ToponBannerImpl;
import com.qq.ads.topon.toponSplashad.ToponSplashImpl;
import com.qq.control.Interface.BannerAdListener;
import com.qq.control.Interface.InterAdLoadListener;
import com.qq.control.Interface.InterAdStateListener;
import com.qq.control.Interface.NativeAdLoadListener;
import com.qq.control.Interface.NativeAdStateListener;
import com.qq.control.Interface.RewardAdLoadListener;
import com.qq.control.Interface.RewardVideoStateListener;
import com.qq.control.Interface.RvManagerListener;
import com.qq.control.Interface.SplashManagerListener;
import com.qq.control.interstitial.IsManager;
import com.qq.control.natives.NativeManager;
import com.qq.control.reward.BiddingPollingManager;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;

/**
 * A host app's part: its settings, the SDK start, then each ad job from its start. Every callback
 * it receives is printed.
 */
public class ExampleActivity extends Activity {
    /**
     * Two network entries, topon and max, each with its placement ids; the max entry carries two
     * interstitial ids and two reward ids, which matches AllInterImpl reading getInterId and
     * getInterId1 for its two max instances.
     */
    private static final String CONFIG = "{\"ads\":{\"pangleIaaEnable\":false,\"list\":["
            + "{\"type\":\"topon\",\"appKey\":\"k\",\"interId\":\"t_inter\",\"rewardId\":\"t_rv\",\"bannerId\":\"t_banner\","
            + "\"splashId\":\"t_splash\",\"nativeId\":\"t_native\"},"
            + "{\"type\":\"max\",\"interId\":\"m_inter\",\"interId1\":\"m_inter1\",\"rewardId\":\"m_rv\",\"rewardId1\":\"m_rv1\"}]}}";

    private FrameLayout bannerContainer;
    private FrameLayout nativeContainer;
    private FrameLayout splashContainer;
    /**
     * Bound to the main looper, so the delayed show calls run on the main thread; ExampleRun
     * advances this looper's clock with idleFor, which is what lets those delays elapse.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Package-private and static so ExampleRun can also print its final line with the same prefix.
     */
    static void print(String msg) {
        System.out.println("[example] " + msg);
    }

    private static String ad(LtvBean bean) {
        // Formats a bean as mediation type, placement id and eCPM, for example "topon t_inter eCPM
        // 1.5", so every flow logs ads the same way.
        return bean.getMediationType() + " " + bean.getPlacementId() + " eCPM " + bean.getEcpm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        bannerContainer = new FrameLayout(this);
        nativeContainer = new FrameLayout(this);
        splashContainer = new FrameLayout(this);
        // Added top to bottom as splash, native, banner, giving the splash the top of the screen
        // and the banner the bottom.
        content.addView(splashContainer);
        content.addView(nativeContainer);
        content.addView(bannerContainer);
        setContentView(content);

        // Written before initAds is called, so the values are already stored when init and the ad
        // jobs run.
        Util_CommPrefers.setStringByKey("topon_appid", "example_app");
        Util_CommPrefers.setStringByKey("sdk_config", CONFIG);
        Util_CommPrefers.setStringByKey("ad_interstitial_id", "t_inter");
        Util_CommPrefers.setStringByKey("ad_native_id", "t_native");
        Util_CommPrefers.setStringByKey("ad_reward_id1", "t_rv_s0");
        Util_CommPrefers.setStringByKey("ad_reward_id2", "t_rv_s6");
        // Numbers are stored as strings; where AllInterImpl reads sdk_cfg_delay_time it parses
        // seconds, so "1" means a 1000 ms gap between polling rounds.
        Util_CommPrefers.setStringByKey("sdk_cfg_delay_time", "1");
        Util_CommPrefers.setStringByKey("sdk_cfg_loop_poll_times", "2");

        // Registered before init and before any ad loads, so revenue reported by any of the later
        // jobs is printed.
        ToponInitAdsImpl.instance().setAdRevenueListener(info ->
                print("revenue " + info.getPlacementId() + " eCPM " + info.getEcpm()));
        InitAdsImpl init = new InitAdsImpl();
        // runJobs is reached only through this callback, so if init never succeeds no ad job is
        // started.
        init.setInitResult(() -> {
            print("initSuccess");
            runJobs();
        });
        init.initAds(this, "");
    }

    /**
     * All six jobs start in a single pass without waiting on one another, so their loads and
     * callbacks overlap and their printed lines interleave.
     */
    private void runJobs() {
        interstitial();
        biddingRewardVideo();
        rewardVideo();
        nativeAd();
        banner();
        splash();
    }

    private void interstitial() {
        IsManager manager = IsManager.getInstance();
        manager.setInterAdLoadListener(new InterAdLoadListener() {
            public void onLoaded(LtvBean ltvBean) {
                print("interstitial loaded " + ad(ltvBean));
                // Shows immediately from inside the load callback and prints the boolean that
                // showInterstitial returns.
                print("interstitial show = " + manager.showInterstitial(ExampleActivity.this, "example"));
            }
            public void onLoadFailed(String msg) { print("interstitial load failed " + msg); }
        });
        manager.setInterstitialAdStateListener(new InterAdStateListener() {
            public void onOpen() { print("interstitial open"); }
            public void onPlayFailed(String msg) { print("interstitial play failed " + msg); }
            public void onClick() { print("interstitial click"); }
            public void onClose() { print("interstitial close"); }
        });
        // Both listeners are attached before init and load, so the first load result already has
        // somewhere to go.
        manager.init();
        manager.loadInterstitial(this);
    }

    /**
     * Kept as a field so the delayed showRv call can pass the same state listener each time; its
     * output is labeled "bidding reward" to tell it apart from the RewardImpl flow.
     */
    private final RewardVideoStateListener rewardState = new RewardVideoStateListener() {
        public void onOpen() { print("bidding reward open"); }
        public void onPlayFailed(String msg) { print("bidding reward play failed " + msg); }
        public void onClick() { print("bidding reward click"); }
        public void onComplete(String msg) { print("bidding reward complete"); }
        public void onUserRewarded(String msg) { print("bidding reward rewarded"); }
        public void onClose() { print("bidding reward close"); }
    };

    private void biddingRewardVideo() {
        BiddingPollingManager manager = BiddingPollingManager.getInstance();
        manager.init();
        manager.loadReward(this, new RewardAdLoadListener() {
            // Belongs to this one listener instance: the first onLoaded, whatever its group,
            // schedules the show, and later loads, such as from another group, only print.
            private boolean shown;

            public void onLoaded(LtvBean ltvBean, int platformCode) {
                print("bidding reward loaded group " + platformCode + " " + ad(ltvBean));
                if (!shown) {
                    shown = true;
                    // BiddingPollingManager refuses a show within a second of the last (3199).
                    handler.postDelayed(() -> print("bidding reward show = "
                            + manager.showRv(ExampleActivity.this, "example", rewardState)), 1500);
                }
            }
            public void onLoadFailed(String msg, int platformCode) { print("bidding reward load failed group " + platformCode); }
        });
    }

    private void rewardVideo() {
        RewardImpl reward = new RewardImpl();
        reward.setRvManagerListener(new RvManagerListener() {
            // Request and ltv events are left empty, so only load, show, reward, click, close and
            // failure events are printed.
            public void onRewardVideoRequest(String pid, LtvBean ltvBean, int group) { }
            public void onRewardVideoLoaded(String pid, LtvBean ltvBean, String scenes, int group) {
                print("reward loaded " + ad(ltvBean));
            }
            public void onUserRewarded(String pid, LtvBean ltvBean, String scenes, int group) { print("reward rewarded " + ad(ltvBean)); }
            public void onRewardVideoLoadedFailed(String pid, LtvBean ltvBean, int code, String message, String scenes, int group) {
                print("reward load failed " + code);
            }
            public void onRewardVideoShow(String pid, LtvBean ltvBean, String scenes, int group) { print("reward show " + ad(ltvBean)); }
            public void onRewardVideoPlayFailed(String pid, LtvBean ltvBean, int code, String message, String scenes, int group) {
                print("reward play failed " + code);
            }
            public void onRewardVideoClick(String pid, LtvBean ltvBean, String scenes, int group) { print("reward click"); }
            public void onRewardVideoClose(String pid, LtvBean ltvBean, String scenes, int group) { print("reward close"); }
            public void onAdUserLtv(LtvBean ltvBean, int group) { }
        });
        // "t_rv" is the topon rewardId from CONFIG.
        reward.init("t_rv", true);
        reward.loadRv(this);
        // After the MAX polling rounds (1 s apart), the price winner shows.
        handler.postDelayed(() -> {
            // Prints the winning eCPM and the result of clcWhoHigh before showRV, so the log shows
            // what the choice was based on.
            print("reward winner eCPM " + reward.ecpm() + ", higher format " + reward.clcWhoHigh());
            reward.showRV(this, "example");
        }, 5000);
    }

    private void nativeAd() {
        NativeManager manager = NativeManager.getInstance();
        manager.setNativeAdLoadListener(new NativeAdLoadListener() {
            public void onLoaded(View view) {
                print("native loaded");
                // The show call receives nativeContainer, so the ad goes into the middle slot of
                // the layout.
                print("native show = " + manager.showNative(ExampleActivity.this, "example", nativeContainer));
            }
            public void onLoadFailed(int code, String msg) { print("native load failed " + msg); }
        });
        manager.setNativeAdStateListener(new NativeAdStateListener() {
            public void onOpen() { print("native open"); }
            public void onPlayFailed(String msg) { print("native play failed " + msg); }
            public void onClick() { print("native click"); }
            public void onClose() { print("native close"); }
        });
        manager.init(this);
        // The layout resource passed here is the view used for the self-rendered native ad.
        manager.loadNative(this, R.layout.layout_native_self);
    }

    private void banner() {
        ToponBannerImpl.instance().setBannerListener(new BannerAdListener() {
            public void onLoaded() { print("banner loaded"); }
            public void onFailed(String msg) { print("banner failed " + msg); }
            public void onClick() { print("banner click"); }
            public void onImpression(LtvBean ltvBean) { print("banner impression " + ad(ltvBean)); }
            public void onAdUserLtv(LtvBean ltvBean) { }
            public void onClose() { print("banner close"); }
        });
        // "t_banner" is the bannerId from CONFIG, and the view goes into bannerContainer at the
        // bottom of the layout.
        ToponBannerImpl.instance().loadBanner(this, "t_banner", bannerContainer, "bottom", "#ffffff");
    }

    private void splash() {
        ToponSplashImpl splash = new ToponSplashImpl();
        splash.setSplashManagerListener(new SplashManagerListener() {
            public void onSplashRequest(String flag) { print("splash request"); }
            public void onAdLoad(LtvBean ltvBean, String flag) { print("splash loaded " + ad(ltvBean)); }
            public void onFailed(int code, String msg, String flag) { print("splash failed " + msg); }
            public void onSplashImpression(LtvBean ltvBean, String flag) { print("splash impression " + ad(ltvBean)); }
            public void onAdUserLtv(LtvBean ltvBean) { }
            public void onClick() { print("splash click"); }
            public void onClose() { print("splash close"); }
        });
        // "example_app" is the same value stored under topon_appid in onCreate.
        splash.init(this, "example_app", false);
        // Loads and shows in a single call, into splashContainer at the top of the layout.
        splash.loadAdAndShow(this, splashContainer, "example");
    }
}
