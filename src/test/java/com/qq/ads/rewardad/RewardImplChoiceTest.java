package com.qq.ads.rewardad;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import com.qq.ads.AdsTestSupport;
import com.qq.ads.InitAdsImpl;
import com.qq.ads.topon.toponRewardad.ToponRewardImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The memory limit flag only ever turns on, so this choice has a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardImplChoiceTest extends AdsTestSupport {

    @Test
    public void theMemoryLimitLeavesTopOnAlone() {
        settings();
        InitAdsImpl.createInitAd();
        assertTrue(RewardImpl.createRvAd() instanceof AllRewardImpl);

        RewardImpl.iRvAd = null;
        settings("sdk_cfg_low_memory", "1000000");
        InitAdsImpl.createInitAd();
        assertTrue(RewardImpl.createRvAd() instanceof ToponRewardImpl);
    }
}
