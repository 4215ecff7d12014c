package com.qq.control.natives;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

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

    private Activity start() throws InterruptedException {
        settings("ad_native_id", "t_native");
        Activity activity = activity();
        initSdk(activity);
        manager.setNativeAdLoadListener(host);
        manager.setNativeAdStateListener(host);
        manager.init(activity);
        return activity;
    }

    @Test
    public void bannerStyleShowsAndRefreshesAfterItsImpression() throws InterruptedException {
        manager.loadAndShowNativeAsBanner(start(), "3", "home");
        idle();
        assertEquals(List.of("loaded", "open"), host.calls);
        idleFor(15_000);
        idleUntil(() -> host.count("loaded") == 2);
        assertEquals(2, host.count("loaded"));
    }
}
