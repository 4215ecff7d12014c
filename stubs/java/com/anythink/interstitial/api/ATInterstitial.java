/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATPlacementCache;
import com.anythink.core.api.AdError;

import adnetwork.Inventory;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Inventory.post(() -> {
            AdError error = ATPlacementCache.load(placementId, "Interstitial", null);
            if (error == null) listener.onInterstitialAdLoaded();
            else listener.onInterstitialAdLoadFail(error);
        });
    }

    public boolean isAdReady() {
        return checkAdStatus().isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATPlacementCache.status(placementId);
    }

    /**
     * Shows the top cached ad; into a finishing activity the show fails and the ad is used up.
     */
    public void show(Activity activity) {
        final ATAdInfo info = ATPlacementCache.take(placementId);
        if (info == null || listener == null) return;
        if (activity.isFinishing()) {
            Inventory.post(() -> listener.onInterstitialAdVideoError(new AdError("4003", "activity is finishing")));
            return;
        }
        Inventory.post(() -> listener.onInterstitialAdShow(info));
        Inventory.post(() -> listener.onInterstitialAdClose(info));
    }
}
