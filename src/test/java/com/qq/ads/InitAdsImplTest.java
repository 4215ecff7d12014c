/*
 * Robolectric tests of SDK start-up. Each test seeds the settings store, runs InitAdsImpl on a
 * built activity, and checks the parsed network entries, the start logs of each ad SDK and the
 * analytics events.
 */
package com.qq.ads;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InitAdsImplTest extends AdsTestSupport {

    /**
     * Drives the main looper until the success callback has fired once, giving up after
     * idleUntil's 200 polls. It returns the count, so 1 means init succeeded exactly once and 0
     * means it never did.
     */
    private int initOnce(String... settings) throws InterruptedException {
        settings(settings);
        Activity activity = activity();
        InitAdsImpl init = new InitAdsImpl();
        AtomicInteger success = new AtomicInteger();
        init.setInitResult(success::incrementAndGet);
        init.initAds(activity, "");
        idleUntil(() -> success.get() == 1);
        return success.get();
    }

    @Test
    public void initStartsTheSdksAndReportsSuccess() throws InterruptedException {
        // With sdk_ab_setmuted at 2, init still succeeds once; the entries come from CONFIG, where
        // the TopOn interId is t_inter and the MAX rewardId1 is m_rv1.
        assertEquals(1, initOnce("sdk_ab_setmuted", "2"));
        assertEquals("t_inter", InitAdsImpl.getToponAdlist().getInterId());
        assertEquals("m_rv1", InitAdsImpl.getMaxAdlist().getRewardId1());
        // Exactly one log under each SDK's tag means AppLovin and TopOn were each started once.
        assertEquals(1, ShadowLog.getLogsForTag("AppLovinSdk").size());
        assertEquals(1, ShadowLog.getLogsForTag("ATSDK").size());
        assertFalse(InitAdsImpl.ismIsopenLimit());
    }

    @Test
    public void euTrafficAsksForConsentBeforeInit() throws InterruptedException {
        // A German default locale counts as EU traffic here. The test expects one analytics event
        // carrying iseu 1, no AppLovin start log and a successful init all the same; the @After
        // hook restores the US locale.
        Locale.setDefault(Locale.GERMANY);
        assertEquals(1, initOnce());
        assertEquals(1, ShadowLog.getLogsForTag("QQSDKAnalytics").stream()
                .filter(item -> item.msg.contains("\"iseu\":\"1\"")).count());
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").isEmpty());
    }

    @Test
    public void configListsTakeTheLastEntryOfATypeAndNullForAMissingOne() {
        // Two entries whose types differ only in letter case both count as TopOn, and the later
        // one wins. With no MAX entry, the MAX getter returns null.
        settings("sdk_config", "{\"ads\":{\"list\":[{\"type\":\"topon\",\"interId\":\"first\"},"
                + "{\"type\":\"TopOn\",\"interId\":\"second\"}]}}");
        InitAdsImpl.createInitAd();
        assertEquals("second", InitAdsImpl.getToponAdlist().getInterId());
        assertNull(InitAdsImpl.getMaxAdlist());
    }

    @Test
    public void maxRevenueBecomesECpmAndReachesPangleWhenEnabled() {
        // With pangleIaaEnable on, the assembled event is also sent to Pangle, and the test
        // expects that log to carry the US country code.
        settings("sdk_config", CONFIG.replace("\"pangleIaaEnable\":false", "\"pangleIaaEnable\":true"));
        LtvBean bean = InitAdsImpl.onAssembleData(maxAd(0.0025), "inter", "home");
        // Revenue of 0.0025 per impression becomes eCPM 2.5, which is revenue times 1000.
        assertEquals(2.5, bean.getEcpm(), 0);
        assertEquals("m_inter", bean.getPlacementId());
        assertEquals("home", bean.getScene());
        assertTrue(ShadowLog.getLogsForTag("PAGSdk").get(0).msg.contains("\"country_code\":\"US\""));
    }

    /**
     * A stub MaxAd whose unit id, m_inter, is also CONFIG's MAX interId, so the expected placement
     * id is m_inter.
     */
    private static MaxAd maxAd(double revenue) {
        return new MaxAd() {
            public double getRevenue() { return revenue; }
            public String getNetworkName() { return "net"; }
            public String getNetworkPlacement() { return "net_place"; }
            public String getAdUnitId() { return "m_inter"; }
            public Object getFormat() { return "INTER"; }
            public long getRequestLatencyMillis() { return 0; }
            public Object getWaterfall() { return ""; }
        };
    }
}
