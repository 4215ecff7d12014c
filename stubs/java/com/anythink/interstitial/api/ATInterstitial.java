/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.ATPlacementCache;
import com.anythink.core.api.AdError;

import adnetwork.Inventory;

public class ATInterstitial extends ATBaseAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        load("Interstitial", null, () -> listener.onInterstitialAdLoaded(), error -> listener.onInterstitialAdLoadFail(error));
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
