/*
 * Checks that with no fill for the first group, BiddingPollingManager keeps the second group's 3.1
 * ad and polls one tier above it. The polls run for the default count and then stop, after which
 * the second group's ad is still the one shown.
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

@RunWith(RobolectricTestRunner.class)
public class BiddingPollingS6WaitTest extends AdsTestSupport {

    @Test
    public void withoutAnS0FillPollingWaitsForS6AndStartsJustAboveIt() throws InterruptedException {
        // t_rv has no fill, so each load through the first group fails.
        fill("t_rv", null);
        settings("ad_reward_id1", "t_rv", "ad_reward_id2", "t_rv_s6");
        Activity activity = activity();
        initSdk(activity);
        BiddingPollingManager manager = BiddingPollingManager.getInstance();
        RewardRecorder host = new RewardRecorder();
        // Before init the code is 3100.
        assertEquals("before init", 3100, manager.showRv(activity, "bonus", host));

        manager.init();
        manager.loadReward(activity, host);
        idle();
        assertEquals(List.of("failed 0", "loaded 6 3.1"), host.calls);
        // The first poll comes due within one second plus five seconds of looper time, reported
        // with code 5, one tier above the 3.1 ad.
        idleFor(1000 + 5000);
        assertEquals("failed 5", host.calls.get(2));
        idleFor(60_000);
        // With no poll count set, exactly five polls run, all failing; sixty seconds later no more
        // have appeared.
        assertEquals("five polls, then stop", 5, host.calls.stream().filter("failed 5"::equals).count());

        pastShowGuard();
        assertEquals("S6 shows", 1, manager.showRv(activity, "bonus", host));
        idle();
        assertTrue(host.calls.contains("rewarded"));
    }
}
