/*
 * Tests the interstitial that sets TopOn against two MAX units. Each test clears the cached
 * choice, selects bucket 2 with a polling delay of 1, loads through IsManager, and then advances
 * the main looper's clock to watch reloads and shows. fill sets the eCPM at which a unit loads, or
 * leaves it with no ad.
 */
package com.qq.ads.interstitialad;

import static com.qq.ads.AdsTestSupport.*;

import com.qq.ads.AdsTestSupport;
import static org.junit.Assert.*;

import android.app.Activity;

import com.qq.control.interstitial.IsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllInterImplTest extends AdsTestSupport {

    @Before
    public void freshChoice() {
        // Clearing the cached implementation makes createInAd choose again from this test's
        // settings rather than keep an earlier test's choice.
        InterImpl.iInAd = null;
    }

    private Activity startCombined() throws InterruptedException {
        // sdk_ab 2 selects the combined interstitial, as InterImplTest checks.
        settings("sdk_ab", "2", "ad_interstitial_id", "t_inter", "sdk_cfg_delay_time", "1");
        Activity activity = activity();
        initSdk(activity);
        IsManager.getInstance().init();
        IsManager.getInstance().loadInterstitial(activity);
        idle();
        return activity;
    }

    /**
     * Counts load results for one unit, that is, the task_result events that name it as the
     * placement id.
     */
    private static long maxResults(String unit) {
        return events("task_result", "\"placement_id\":\"" + unit + "\"");
    }

    @Test
    public void combinedInterstitialShowsTheHighestPriceOfTopOnAndTwoMax() throws InterruptedException {
        fill("m_inter", 9.0);
        Activity activity = startCombined();
        // After ten seconds the polling rounds are over, and the highest MAX price, 9.0, is what
        // IsManager reports.
        idleFor(10_000);
        assertEquals(9.0, IsManager.getInstance().getAdInMaxECpm(), 0);

        assertEquals(1, IsManager.getInstance().showInterstitial(activity, "home"));
        idle();
        // The test expects one impression at eCPM 9 with a diff of -4.8, and a close event that
        // names max as the network.
        assertEquals(1, events("show_impression", "\"ecpm\":9", "\"diff\":-4.8"));
        assertEquals(1, events("task_adclose", "\"polymeric_network\":\"max\""));
    }

    @Test
    public void pollingReloadsTheCheaperMaxAndStopsAfterTimerMax() throws InterruptedException {
        startCombined();
        assertEquals(1, events("task_result", "\"placement_id\":\"t_inter\""));
        idleFor(1000);
        assertEquals("a tie reloads the second", 1, maxResults("m_inter1"));
        idleFor(1000);
        assertEquals("then the cheaper, at 0", 1, maxResults("m_inter"));
        idleFor(1000);
        assertEquals("then the cheaper, at 2.9", 2, maxResults("m_inter1"));
        idleFor(10_000);
        // Ten more seconds add no further loads, leaving three MAX results in all.
        assertEquals(3, maxResults("m_inter1") + maxResults("m_inter"));
        assertEquals("4.2 beats both", 4.2, IsManager.getInstance().getAdInMaxECpm(), 0);
    }

    @Test
    public void aPriceWinnerWithoutAnAdGivesWayToAProviderWithOne() throws InterruptedException {
        fill("t_inter", 1.0);
        fill("m_inter", 6.0);
        fill("m_inter1", 5.0);
        Activity activity = startCombined();
        idleFor(2000);
        fill("m_inter1", null);
        idleFor(1000); // m_inter1's reload fails, and it keeps its 5.0
        // m_inter loaded at 6.0 before its fill was cleared, and the first show is still expected
        // to report eCPM 6.
        fill("m_inter", null);
        IsManager.getInstance().showInterstitial(activity, "home");
        idle();
        assertEquals(1, events("show_impression", "\"ecpm\":6"));

        // With both MAX units now out of ads, the second show still returns 1 and falls back to
        // TopOn's t_inter, even though its price is only 1.0.
        assertEquals(1, IsManager.getInstance().showInterstitial(activity, "home"));
        idle();
        assertEquals(1, events("show_impression", "\"placement_id\":\"t_inter\""));
    }
}
