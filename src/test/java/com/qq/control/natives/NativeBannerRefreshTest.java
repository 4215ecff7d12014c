/*
 * Checks a native ad shown in banner style. It must be placed at bottom centre of its container,
 * be replaced by a refreshed ad after its impression, and stop refreshing once hideNative is
 * called. The test alternates looper time (idleFor) with waits on host.calls (idleUntil), because
 * the refresh is delivered from another thread.
 */
package com.qq.control.natives;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.ads.AdsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Banner-style native ads: the refresh and the retries run on the SDK's worker thread, which
 * outlives a test, so each case has a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBannerRefreshTest extends AdsTestSupport {
    private final NativeManager manager = NativeManager.getInstance();
    private final NativeRecorder host = new NativeRecorder();

    @Test
    public void bannerStyleShowsAtTheBottomRefreshesAfterItsImpressionAndHides() throws InterruptedException {
        // host.start sets the listeners and calls init before the banner-style load.
        manager.loadAndShowNativeAsBanner(host.start(CONFIG), "3", "home");
        idle();
        assertEquals(List.of("loaded", "open"), host.calls);
        // The gravity is set on the game container, the loaded view's grandparent.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) gameContainer().getLayoutParams()).gravity);
        // Fifteen seconds of looper time start the refresh; idleUntil then waits until the second
        // open has been recorded.
        idleFor(15_000);
        idleUntil(() -> host.count("open") == 2);
        assertEquals("the refreshed ad shows too", List.of("loaded", "open", "loaded", "open"), host.calls);

        ViewGroup gameContainer = gameContainer();
        manager.hideNative();
        idle();
        assertEquals(0, gameContainer.getChildCount());
        // A further fifteen seconds and a wait for a third load still leave two loads, so the
        // refresh pending before hideNative never runs.
        idleFor(15_000);
        idleUntil(() -> host.count("loaded") == 3);
        assertEquals("the refresh that was pending stays stopped", 2, host.count("loaded"));
    }

    private ViewGroup gameContainer() {
        return (ViewGroup) host.loaded.getParent().getParent();
    }
}
