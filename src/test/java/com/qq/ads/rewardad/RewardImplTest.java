/*
 * Tests the rewarded video that compares TopOn with two MAX units, recording every listener event
 * in RvRecorder. load seeds the settings, starts the SDKs, loads for t_rv and idles the main
 * looper; each test then advances the clock to drive polling before it shows.
 */
package com.qq.ads.rewardad;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.qq.ads.AdsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardImplTest extends AdsTestSupport {
    private final RvRecorder host = new RvRecorder();
    private final RewardImpl reward = new RewardImpl();
    private Activity activity;

    @Before
    public void freshChoice() {
        // Clears the cached implementation so that each test's settings choose it afresh.
        RewardImpl.iRvAd = null;
    }

    private void load(String... settings) throws InterruptedException {
        settings(settings);
        activity = activity();
        initSdk(activity);
        reward.setRvManagerListener(host);
        reward.init("t_rv", true);
        reward.loadRv(activity);
        idle();
    }

    @Test
    public void rewardedVideoShowsTheHighestPriceOfTopOnAndTwoMax() throws InterruptedException {
        fill("m_rv", 9.0);
        load();
        // After twenty seconds polling has ended, and the 9.0 MAX fill is the highest price.
        idleFor(20_000);
        assertEquals(9.0, reward.ecpm(), 0);
        assertEquals("the MAX winner against no cached interstitial", "RewardedVideo", reward.clcWhoHigh());

        reward.showRV(activity, "bonus");
        idle();
        // The shown bean carries a diff of -2.5, and show, reward and close are each reported with
        // the MAX bean at 9.0.
        assertEquals(-2.5, host.shown.getDiff(), 0);
        assertTrue(host.calls.containsAll(List.of("show max 9.0", "rewarded max 9.0", "close max 9.0")));
    }

    @Test
    public void noFormatIsHigherWhileNeitherPlacementHasAnAd() throws InterruptedException {
        settings();
        initSdk(activity());
        // A placement that was never loaded leaves neither rewarded video nor interstitial with an
        // ad, so the answer is the empty string.
        reward.init("t_rv_unfilled", true);
        assertEquals("", reward.clcWhoHigh());
    }

    @Test
    public void pollingReloadsTheCheaperMaxUntilTheRemoteRoundCount() throws InterruptedException {
        // Two rounds at a delay of 1: after the first idle, only TopOn's load at 6.5 has arrived.
        load("sdk_cfg_loop_times", "2", "sdk_cfg_delay_time", "1");
        assertEquals(List.of("loaded topon 6.5"), host.calls);
        idleFor(1000);
        assertEquals("a tie reloads the second", "loaded max 4.4", host.calls.get(1));
        idleFor(1000);
        assertEquals("then the cheaper, at 0", "loaded max 5.2", host.calls.get(2));
        // Ten more seconds add no calls, so polling stopped after the two reload rounds set by
        // sdk_cfg_loop_times.
        idleFor(10_000);
        assertEquals(3, host.calls.size());

        assertEquals("TopOn's own answer when TopOn wins", "RewardedVideo", reward.clcWhoHigh());
        reward.showRV(activity, "bonus");
        idle();
        assertTrue(host.calls.containsAll(List.of("show topon 6.5", "rewarded topon 6.5", "close topon 6.5")));
    }
}
