/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.ATPlacementCache;
import com.anythink.core.api.AdError;

import java.util.Map;

import adnetwork.Inventory;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        load("RewardedVideo", localExtra, () -> listener.onRewardedVideoAdLoaded(), error -> listener.onRewardedVideoAdFailed(error));
    }

    /**
     * Shows the top cached ad; into a finishing activity the show fails and the ad is used up.
     */
    public void show(Activity activity) {
        final ATAdInfo info = ATPlacementCache.take(placementId);
        if (info == null) return;
        if (activity.isFinishing()) {
            Inventory.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("4003", "activity is finishing"), info));
            return;
        }
        Inventory.post(() -> listener.onRewardedVideoAdPlayStart(info));
        Inventory.post(() -> listener.onReward(info));
        Inventory.post(() -> listener.onRewardedVideoAdClosed(info));
    }
}
