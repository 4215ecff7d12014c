/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATPlacementCache;
import com.anythink.core.api.AdError;

import java.util.List;
import java.util.Map;

import adnetwork.Inventory;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        final java.util.Map<String, Object> extra = localExtra;
        Inventory.post(() -> {
            AdError error = ATPlacementCache.load(placementId, "RewardedVideo", extra);
            if (error == null) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailed(error);
        });
    }

    public boolean isAdReady() {
        return checkAdStatus().isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATPlacementCache.status(placementId);
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return ATPlacementCache.copy(placementId);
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
