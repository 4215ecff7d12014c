/*
 * Checks which interstitial createInAd picks. Bucket 2 without a memory limit gives the combined
 * AllInterImpl, while bucket 1, or a memory limit of 1000000 MB, gives TopOn alone.
 */
package com.qq.ads.interstitialad;

import static com.qq.ads.AdsTestSupport.*;

import com.qq.ads.AdsTestSupport;
import static org.junit.Assert.*;

import com.qq.ads.InitAdsImpl;
import com.qq.ads.topon.toponInterstitialad.ToponInterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The memory limit flag only ever turns on, so this choice has a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class InterImplTest extends AdsTestSupport {

    @Test
    public void bucketBWithoutTheMemoryLimitAloneCombines() {
        settings("sdk_ab", "2");
        InitAdsImpl.createInitAd();
        assertTrue(InterImpl.createInAd() instanceof AllInterImpl);

        // The choice is cached, so it is cleared before each new set of settings is tried.
        InterImpl.iInAd = null;
        settings("sdk_ab", "1");
        assertTrue(InterImpl.createInAd() instanceof ToponInterImpl);

        InterImpl.iInAd = null;
        settings("sdk_ab", "2", "sdk_cfg_low_memory", "1000000");
        // createInitAd runs again so that the new low-memory setting is read before choosing.
        InitAdsImpl.createInitAd();
        assertTrue(InterImpl.createInAd() instanceof ToponInterImpl);
    }
}
