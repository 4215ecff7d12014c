/*
 * Checks how BiddingPollingManager turns the first group's fill into a follow-up load, using the
 * tier table in the class comment. Each test fills its own s0_ placement at a chosen eCPM, loads
 * with a poll count of 2, and then advances looper time to watch which tier codes are reported.
 */
package com.qq.control.reward;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.qq.ads.AdsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Default tiers: 500 and up is 1, 300 is 2, 100 is 3, 50 is 4, 20 is 5, below that 6.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingPollingTiersTest extends AdsTestSupport {
    /**
     * A new recorder for each test, so host.calls holds only that test's callbacks.
     */
    private final RewardRecorder host = new RewardRecorder();

    /** Each test has an S0 placement of its own, with nothing cached from another. */
    private void load(double s0) throws InterruptedException {
        // The placement id includes the eCPM, so each test's fill sits under a key that no other
        // test uses.
        fill("s0_" + s0, s0);
        settings("ad_reward_id1", "s0_" + s0, "ad_reward_id2", "t_rv_s6", "sdk_cfg_loop_poll_times", "2");
        Activity activity = activity();
        initSdk(activity);
        BiddingPollingManager.getInstance().init();
        BiddingPollingManager.getInstance().loadReward(activity, host);
        idle();
    }

    @Test
    public void aDipFillBelowTierOneGetsARealLoadAtItsTierThenPollsOneTierBetter() throws InterruptedException {
        load(60);
        // 60 falls in tier 4 (50 to 99), so a real load at tier 4 follows the two group loads.
        assertEquals(List.of("loaded 0 60.0", "loaded 6 3.1", "loaded 4 60.0"), host.calls);
        idleFor(5000);
        // Each poll runs one tier better, at 3, every five seconds.
        assertEquals("loaded 3 60.0", host.calls.get(3));
        idleFor(5000);
        assertEquals("loaded 3 60.0", host.calls.get(4));
        idleFor(30_000);
        // With the poll count at 2, the calls stop at five entries: three loads and two polls.
        assertEquals("two polls, then stop", 5, host.calls.size());
    }

    @Test
    public void aTierOneFillStopsPollingAfterItsRealLoad() throws InterruptedException {
        load(600);
        // 600 is tier 1, so the real load at tier 1 leaves no better tier to poll.
        assertEquals(List.of("loaded 0 600.0", "loaded 6 3.1", "loaded 1 600.0"), host.calls);
        idleFor(30_000);
        assertEquals(3, host.calls.size());
    }

    @Test
    public void aTierSixFillSkipsTheRealLoadAndPolls() throws InterruptedException {
        load(6.5);
        // 6.5 is below 20, tier 6, so there is no real load; the first poll after five seconds is
        // at tier 5.
        assertEquals(List.of("loaded 0 6.5", "loaded 6 3.1"), host.calls);
        idleFor(5000);
        assertEquals(List.of("loaded 0 6.5", "loaded 6 3.1", "loaded 5 6.5"), host.calls);
    }
}
