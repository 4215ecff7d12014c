/*
 * Robolectric tests of ToponSplashImpl's two flows: load-and-show in one call, and preload
 * followed by a later show. The @Before step starts the SDKs, attaches an empty FrameLayout,
 * installs a recording listener and only then calls init. At impression and close the listener
 * also records the container's child count, so each entry shows whether the splash view was
 * attached at that moment.
 */
package com.qq.ads.topon;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.ads.AdsTestSupport;
import com.qq.ads.topon.toponSplashad.ToponSplashImpl;
import com.qq.control.Interface.SplashManagerListener;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToponSplashImplTest extends AdsTestSupport {
    private final List<String> calls = new ArrayList<>();
    private final ToponSplashImpl splash = new ToponSplashImpl();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void startSdk() throws InterruptedException {
        settings();
        activity = activity();
        initSdk(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.setSplashManagerListener(new SplashManagerListener() {
            public void onSplashRequest(String flag) { calls.add("request " + flag); }
            public void onAdLoad(LtvBean ltvBean, String flag) { calls.add("loaded " + flag + " " + ltvBean.getEcpm()); }
            public void onFailed(int code, String msg, String flag) { calls.add("failed " + flag); }
            // A count of 1 here and 0 at close shows that the splash view is added before the
            // impression and removed by the time close runs.
            public void onSplashImpression(LtvBean ltvBean, String flag) { calls.add("impression " + flag + " " + container.getChildCount()); }
            public void onAdUserLtv(LtvBean ltvBean) { calls.add("ltv"); }
            public void onClick() { calls.add("click"); }
            public void onClose() { calls.add("close " + container.getChildCount()); }
        });
        splash.init(activity, "app", true);
    }

    @Test
    public void splashLoadsAndShowsInTheContainer() {
        splash.loadAdAndShow(activity, container, "launch");
        idle();
        // loadAdAndShow reports flag 1 and the placement's 5.0 eCPM, then runs all the way to
        // close within one idle().
        assertEquals(List.of("request 1", "loaded 1 5.0", "impression 1 1", "ltv", "close 0"), calls);
    }

    @Test
    public void aPreloadedSplashShowsOnRequestAndReloadsOnDismiss() {
        splash.loadAdAndShow(activity, container, "launch");
        idle();
        // Drops the entries from the first show, so the list below starts with the preload.
        calls.clear();
        splash.loadSplash(activity);
        idle();
        // loadSplash only loads: it reports flag -1, no impression appears until ShowSplash is
        // called, and isReady turns true.
        assertEquals(List.of("request -1", "loaded -1 5.0"), calls);
        assertTrue(splash.isReady());

        splash.ShowSplash(activity, container, "launch");
        idle();
        // After the close, a new request and load with flag -1 follow without any further call
        // from the test, so a dismissed preload is replaced by a new one.
        assertEquals(List.of("request -1", "loaded -1 5.0", "impression -1 1", "ltv", "close 0",
                "request -1", "loaded -1 5.0"), calls);
    }
}
