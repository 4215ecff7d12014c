/*
 * Walks a fresh NativeManager through each state that makes showNative return a not-ready code,
 * asserting the code after each step. The order matters, because each step relies on the state the
 * step before left behind.
 */
package com.qq.control.natives;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNative;
import com.qq.ads.AdsTestSupport;
import com.qq.ads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The not-ready codes of a fresh NativeManager, each from the state that gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeManagerCodesTest extends AdsTestSupport {

    @Test
    public void eachStatusGivesItsCode() throws InterruptedException {
        settings("ad_native_id", "t_native");
        Activity activity = activity();
        initSdk(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        NativeManager manager = NativeManager.getInstance();

        // Before init the code is 3403; after init with nothing loaded it is 3402.
        assertEquals(3403, manager.showNative(activity, "s", container));
        manager.init(activity);
        assertEquals(3402, manager.showNative(activity, "s", container));
        manager.loadNative(activity, R.layout.layout_native_self);
        // 3410 is returned while the first load is still pending, before idle() delivers it.
        assertEquals(3410, manager.showNative(activity, "s", container));
        idle();
        // Taking the ad from the same placement through a separate ATNative leaves the manager's
        // ad gone, which it reports as 3440.
        new ATNative(activity, "t_native", null).getNativeAd();
        assertEquals(3440, manager.showNative(activity, "s", container));

        fill("t_native", null);
        manager.loadNative(activity, R.layout.layout_native_self);
        // With no fill, a show gives 3413 while the load is pending and 3450 once the failure has
        // arrived.
        assertEquals(3413, manager.showNative(activity, "s", container));
        idle();
        assertEquals(3450, manager.showNative(activity, "s", container));

        fill("t_native", 2.4);
        manager.loadNative(activity, R.layout.layout_native_self);
        idle();
        // With a 2.4 fill the show returns 1, and 3420 while that ad is still on screen.
        assertEquals(1, manager.showNative(activity, "s", container));
        idle();
        assertEquals(3420, manager.showNative(activity, "s", container));
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        // The close button sits in the ad view's last child; clicking it ends the show, after
        // which a show gives 3431, logged once in task_ready with success false.
        adView.getChildAt(adView.getChildCount() - 1).findViewById(R.id.native_close).performClick();
        idle();
        assertEquals(3431, manager.showNative(activity, "s", container));
        assertEquals(1, events("task_ready", "\"code\":3431", "\"success\":false"));
    }
}
