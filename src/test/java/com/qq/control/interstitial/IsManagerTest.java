/*
 * Robolectric tests of IsManager's load, show, expiry and rewarded-through-interstitial paths. The
 * @Before step stores ad_interstitial_id, starts the SDKs, installs load and state listeners that
 * append to one calls list, and then calls init. load() requests an ad and runs the looper, so the
 * ad has arrived before a test shows it. The rewarded cases pass rewardListener, whose entries
 * carry an rv prefix, so the list shows which listener each callback reached.
 */
package com.qq.control.interstitial;

import static com.qq.ads.AdsTestSupport.*;

import com.qq.ads.AdsTestSupport;
import static org.junit.Assert.*;

import android.app.Activity;

import com.anythink.interstitial.api.ATInterstitial;
import com.qq.control.Interface.InterAdLoadListener;
import com.qq.control.Interface.InterAdStateListener;
import com.qq.control.Interface.RewardVideoStateListener;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IsManagerTest extends AdsTestSupport {
    private final List<String> calls = new ArrayList<>();
    /**
     * The singleton carries state across the tests in this class, so startSdk sets the listeners
     * and calls init again before each test.
     */
    private final IsManager manager = IsManager.getInstance();
    private Activity activity;

    @Before
    public void startSdk() throws InterruptedException {
        settings("ad_interstitial_id", "t_inter");
        activity = activity();
        initSdk(activity);
        manager.setInterAdLoadListener(new InterAdLoadListener() {
            public void onLoaded(LtvBean ltvBean) { calls.add("loaded " + ltvBean.getEcpm()); }
            public void onLoadFailed(String msg) { calls.add("failed"); }
        });
        manager.setInterstitialAdStateListener(new InterAdStateListener() {
            public void onOpen() { calls.add("open"); }
            public void onPlayFailed(String msg) { calls.add("playFailed"); }
            public void onClick() { calls.add("click"); }
            public void onClose() { calls.add("close"); }
        });
        manager.init();
    }

    private void load() {
        manager.loadInterstitial(activity);
        idle();
    }

    private final RewardVideoStateListener rewardListener = new RewardVideoStateListener() {
        public void onOpen() { calls.add("rv open"); }
        public void onPlayFailed(String msg) { calls.add("rv playFailed"); }
        public void onClick() { calls.add("rv click"); }
        public void onComplete(String msg) { calls.add("rv complete"); }
        public void onUserRewarded(String msg) { calls.add("rv rewarded"); }
        public void onClose() { calls.add("rv close"); }
    };

    @Test
    public void interstitialLoadsShowsAndCloses() {
        load();
        assertEquals(List.of("loaded 4.2"), calls);
        // 4.2 is the eCPM that t_inter fills at. getAdInMaxECpm reports it while the ad is loaded
        // and reads 0 after the close.
        assertEquals(4.2, manager.getAdInMaxECpm(), 0);
        assertFalse(manager.interAdIsExpire());

        assertEquals(1, manager.showInterstitial(activity, "home"));
        idle();
        assertEquals(List.of("loaded 4.2", "open", "close"), calls);
        // One show gives one each of task_result, show_impression (with the home scene) and
        // ad_revenue, and one INTERSTITIAL_CLOSE line in the AdsCallbackCenter log.
        assertEquals(1, events("task_result", "\"ecpm\":4.2"));
        assertEquals(1, events("show_impression", "home"));
        assertEquals(1, events("ad_revenue", "\"ecpm\":4.2"));
        assertEquals(1, ShadowLog.getLogsForTag("AdsCallbackCenter").stream()
                .filter(item -> item.msg.contains("INTERSTITIAL_CLOSE")).count());
        assertEquals(0, manager.getAdInMaxECpm(), 0);
    }

    @Test
    public void aLoadedAdThatIsGoneIsExpiredAndResetStartsOver() {
        load();
        // Showing the placement outside the manager takes its loaded ad away, so interAdIsExpire
        // turns true. resetInterAds clears that, and with nothing loaded the next show gives 3202.
        new ATInterstitial(activity, "t_inter").show(activity);
        assertTrue(manager.interAdIsExpire());

        manager.resetInterAds();
        assertFalse(manager.interAdIsExpire());
        assertEquals(3202, manager.showInterstitial(activity, "home"));
    }

    @Test
    public void rewardedShowThroughAnInterstitialRewardsOnClose() {
        load();
        // With the reward flag set, open, rewarded and close reach rewardListener instead of the
        // interstitial listener, and the events are logged with ad_type reward and tech 9.
        assertEquals(1, manager.showInterstitial(activity, "bonus", true, rewardListener));
        idle();
        assertEquals(List.of("loaded 4.2", "rv open", "rv rewarded", "rv close"), calls);
        assertEquals(1, events("task_rewardcplete", "\"ad_type\":\"reward\""));
        assertEquals(1, events("task_adclose", "\"tech\":\"9\""));

        // A later plain show reports to the interstitial listener again, so reward mode ends with
        // the close.
        load();
        manager.showInterstitial(activity, "home");
        idle();
        assertTrue("the mixed flag ends with the close", calls.containsAll(List.of("open", "close")));
    }

    @Test
    public void aRewardedShowThatFindsNoAdOrFailsClearsTheMixedFlag() throws InterruptedException {
        // A rewarded show with nothing loaded is refused. The next plain show still records open
        // and close on the interstitial listener, so the failure cleared the reward mode.
        assertNotEquals(1, manager.showInterstitial(activity, "bonus", true, rewardListener));
        load();
        manager.showInterstitial(activity, "home");
        idle();
        assertEquals(List.of("loaded 4.2", "open", "close"), calls);
        calls.clear();

        load();
        Activity finishing = activity();
        finishing.finish();
        // The finishing activity accepts the show, but the show fails during idle(): rv playFailed
        // is recorded and the next show gets 3260.
        assertEquals(1, manager.showInterstitial(finishing, "bonus", true, rewardListener));
        idle();
        assertTrue(calls.contains("rv playFailed"));
        assertEquals(3260, manager.showInterstitial(activity, "home"));

        load();
        // After that failure as well, a plain show reaches the interstitial listener and never the
        // rv one.
        manager.showInterstitial(activity, "home");
        idle();
        assertTrue(calls.containsAll(List.of("open", "close")));
        assertFalse(calls.contains("rv open"));
    }
}
