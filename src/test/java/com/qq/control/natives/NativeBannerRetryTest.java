package com.qq.control.natives;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import com.qq.ads.AdsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Banner-style native ads: the refresh and the retries run on the SDK's worker thread, which
 * outlives a test, so each case has a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBannerRetryTest extends AdsTestSupport {
    private final NativeManager manager = NativeManager.getInstance();
    private final NativeRecorder host = new NativeRecorder();

    @Test
    public void bannerStyleRetriesAFailedLoadFiveTimes() throws InterruptedException {
        fill("t_native", null);
        manager.setAdAutoLoaded(true);
        manager.loadAndShowNativeAsBanner(host.start(CONFIG), "3", "home");
        idle();
        for (int failures = 2; failures <= 6; failures++) {
            idleFor(5000);
            final int expected = failures;
            idleUntil(() -> host.count("failed") == expected);
        }
        idleFor(5000);
        Thread.sleep(200);
        idle();
        assertEquals("five retries, then none", 6, host.count("failed"));
    }
}
