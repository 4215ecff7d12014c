/*
 * Runs BiddingPollingManager's rewarded flow end to end. Two groups are configured: t_rv loads at
 * 6.5 and t_rv_s6 at 3.1. Both load, the higher eCPM is shown, and a second show within a second
 * is refused with 3199, which is logged as a task_ready event.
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
public class BiddingPollingManagerTest extends AdsTestSupport {

    @Test
    public void rewardedVideoLoadsBothGroupsAndShowsTheHigher() throws InterruptedException {
        // A poll count that is not a whole number keeps the default.
        settings("ad_reward_id1", "t_rv", "ad_reward_id2", "t_rv_s6", "sdk_cfg_loop_poll_times", "2.5");
        Activity activity = activity();
        initSdk(activity);
        BiddingPollingManager manager = BiddingPollingManager.getInstance();
        RewardRecorder host = new RewardRecorder();
        manager.init();
        // pastShowGuard is called before each show that must not be caught by the 3199 check.
        pastShowGuard();
        // Before any load the code is 3101, unlike the 3100 that BiddingPollingS6WaitTest gets
        // before init.
        assertEquals("no ad before the first load", 3101, manager.showRv(activity, "bonus", host));
        idle();
        manager.loadReward(activity, host);
        idle();
        // Each entry carries the group code and the eCPM: 0 for the first id at 6.5, then 6 for
        // the second at 3.1.
        assertEquals(List.of("loaded 0 6.5", "loaded 6 3.1"), host.calls);
        assertEquals(6.5, manager.getAdRvMaxECpm(), 0);
        assertTrue(manager.ismRvLoadStates());

        pastShowGuard();
        assertEquals(1, manager.showRv(activity, "bonus", host));
        // The first show returns 1; repeating it straight away gives 3199.
        assertEquals("a second show within a second", 3199, manager.showRv(activity, "bonus", host));
        idle();
        assertTrue(host.calls.containsAll(List.of("open", "rewarded", "close")));
        assertEquals(1, events("task_rewardcplete", "\"ecpm\":6.5", "bonus"));
        assertEquals(1, events("ad_revenue", "\"ecpm\":6.5"));
        assertEquals(1, events("task_ready", "\"code\":3199"));
    }
}
