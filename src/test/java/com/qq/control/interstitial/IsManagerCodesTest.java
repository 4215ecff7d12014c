/*
 * Walks one IsManager singleton through each state that makes showInterstitial return a not-ready
 * code, asserting the code after each step. The steps must run in this order because each one
 * starts from the state the previous step left behind.
 */
package com.qq.control.interstitial;

import static com.qq.ads.AdsTestSupport.*;

import com.qq.ads.AdsTestSupport;
import static org.junit.Assert.*;

import android.app.Activity;

import com.anythink.interstitial.api.ATInterstitial;
import com.qq.tools.savedata.Util_CommPrefers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The not-ready codes of a fresh IsManager, each from the state that gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class IsManagerCodesTest extends AdsTestSupport {

    @Test
    public void eachStatusGivesItsCode() throws InterruptedException {
        settings();
        Activity activity = activity();
        initSdk(activity);
        IsManager manager = IsManager.getInstance();

        // Before init the code is 3203, and an init with ad_interstitial_id still empty gives 3203
        // as well.
        assertEquals(3203, manager.showInterstitial(activity, "s"));
        manager.init();
        assertEquals("an empty id leaves it uninitialised", 3203, manager.showInterstitial(activity, "s"));

        Util_CommPrefers.setStringByKey("ad_interstitial_id", "t_inter");
        manager.init();
        // With an id stored and nothing loaded, a show gives 3202 when auto-load is off and 3201
        // when it is on.
        assertEquals(3202, manager.showInterstitial(activity, "s"));
        manager.setAdAutoLoaded(true);
        assertEquals(3201, manager.showInterstitial(activity, "s"));
        manager.setAdAutoLoaded(false);
        // The failed show in auto mode started a request, so with auto-load off again the code is
        // 3210 while that request is still in flight.
        assertEquals("the auto mode's failed show started the first request", 3210, manager.showInterstitial(activity, "s"));

        idle();
        // Showing the same placement through a separate ATInterstitial takes away the ad the
        // manager had loaded, which it reports as 3240.
        new ATInterstitial(activity, "t_inter").show(activity);
        assertEquals(3240, manager.showInterstitial(activity, "s"));

        fill("t_inter", null);
        manager.loadInterstitial(activity);
        // With no fill for t_inter, a show gives 3213 while the load is pending and 3250 once
        // idle() delivers the failure.
        assertEquals(3213, manager.showInterstitial(activity, "s"));
        idle();
        assertEquals(3250, manager.showInterstitial(activity, "s"));

        fill("t_inter", 4.2);
        manager.loadInterstitial(activity);
        idle();
        // With a 4.2 fill, the first show returns 1. A second show while the ad is still up gives
        // 3220, and once idle() has run the ad to its close, a show gives 3231.
        assertEquals(1, manager.showInterstitial(activity, "s"));
        assertEquals(3220, manager.showInterstitial(activity, "s"));
        idle();
        assertEquals(3231, manager.showInterstitial(activity, "s"));

        manager.loadInterstitial(activity);
        idle();
        Activity finishing = activity();
        finishing.finish();
        // A finishing activity still gets 1, but the show fails during idle() and the next call
        // gives 3260. Exactly one task_ready event records that code with success false.
        assertEquals(1, manager.showInterstitial(finishing, "s"));
        idle();
        assertEquals(3260, manager.showInterstitial(activity, "s"));
        assertEquals(1, events("task_ready", "\"code\":3260", "\"success\":false"));
    }
}
