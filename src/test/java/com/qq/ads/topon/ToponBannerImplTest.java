/*
 * Robolectric tests of the banner path through ToponBannerImpl. Each test writes an sdk_config
 * setting, starts the SDKs on a fresh activity, loads a banner into a FrameLayout and records the
 * host listener's callbacks as strings in arrival order. The first test follows one banner through
 * load, click, a timed refresh and hideBanner. The second test also registers a revenue listener
 * on ToponInitAdsImpl. It then checks that the single impression reaches that listener, the host's
 * ltv callback and the PAGSdk log.
 */
package com.qq.ads.topon;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.qq.ads.AdsTestSupport;
import com.qq.ads.topon.toponBannerad.ToponBannerImpl;
import com.qq.control.Interface.BannerAdListener;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToponBannerImplTest extends AdsTestSupport {
    /**
     * Filled by every callback of host, in order; the tests compare the whole list, so order and
     * count both matter.
     */
    private final List<String> calls = new ArrayList<>();
    private FrameLayout container;

    private final BannerAdListener host = new BannerAdListener() {
        public void onLoaded() { calls.add("loaded"); }
        public void onFailed(String msg) { calls.add("failed"); }
        public void onClick() { calls.add("click"); }
        // The eCPM is part of the entry, so the assertions also check the value each impression
        // reports.
        public void onImpression(LtvBean ltvBean) { calls.add("impression " + ltvBean.getEcpm()); }
        public void onAdUserLtv(LtvBean ltvBean) { calls.add("ltv"); }
        public void onClose() { calls.add("close"); }
    };

    /**
     * Settings are written before initSdk reads them, and the listener is set on the singleton
     * before loadBanner, so the first load's callbacks are caught. idle() runs the posted
     * main-looper work, so the banner has loaded when this returns.
     */
    private Activity loadBanner(String config) throws InterruptedException {
        settings("sdk_config", config);
        Activity activity = activity();
        initSdk(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        ToponBannerImpl.instance().setBannerListener(host);
        ToponBannerImpl.instance().loadBanner(activity, "unused", container, "bottom", "#ff0000");
        idle();
        return activity;
    }

    @Test
    public void bannerLoadsIntoTheContainerAndRefreshesUntilHidden() throws InterruptedException {
        loadBanner(CONFIG);
        assertEquals(List.of("loaded", "impression 1.8", "ltv"), calls);
        assertTrue(container.getChildAt(0) instanceof ATBannerView);
        // The "#ff0000" passed to loadBanner becomes the container background, read back here as
        // Color.RED.
        assertEquals(Color.RED, ((ColorDrawable) container.getBackground()).getColor());

        container.getChildAt(0).performClick();
        // Thirty seconds of looper time fire one refresh, which adds a second impression and ltv
        // after the click.
        idleFor(30_000);
        assertEquals(List.of("loaded", "impression 1.8", "ltv", "click", "impression 1.8", "ltv"), calls);
        // The first AdsCallbackCenter log line is a BannerSizeCallback whose JSON starts with the
        // top key.
        assertTrue(ShadowLog.getLogsForTag("AdsCallbackCenter").get(0).msg.startsWith("BannerSizeCallback {\"top\""));

        ToponBannerImpl.instance().hideBanner();
        // After hideBanner, sixty more seconds pass with no new callback: the view is gone and
        // calls stays at six, so no refresh outlives the hide.
        idleFor(60_000);
        assertEquals(0, container.getChildCount());
        assertEquals(6, calls.size());
    }

    @Test
    public void eachTopOnImpressionReachesTheHostsRevenueListenerAndPangle() throws InterruptedException {
        List<ATAdInfo> revenue = new ArrayList<>();
        ToponInitAdsImpl.instance().setAdRevenueListener(revenue::add);
        // Only pangleIaaEnable is switched on; the rest of CONFIG is the same as in the first
        // test.
        loadBanner(CONFIG.replace("\"pangleIaaEnable\":false", "\"pangleIaaEnable\":true"));
        assertEquals(1, revenue.size());
        assertEquals(1.8, revenue.get(0).getEcpm(), 0);
        assertTrue(calls.contains("ltv"));
        String pangle = ShadowLog.getLogsForTag("PAGSdk").get(0).msg;
        // The PAGSdk line reports the 1.8 eCPM as revenue 0.0018, that is 1.8 / 1000 per
        // impression, tagged with the t_banner placement.
        assertTrue(pangle, pangle.contains("\"revenue\":0.0018") && pangle.contains("\"placement\":\"t_banner\""));
    }
}
