/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATPlacementCache;
import com.anythink.core.api.AdError;

import java.util.List;

import adnetwork.Inventory;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        Inventory.post(() -> {
            AdError error = ATPlacementCache.load(placementId, "Splash", null);
            if (error == null) listener.onAdLoaded(false);
            else listener.onNoAdError(error);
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
     * Shows the top ad inside the container, then dismisses it; without a container nothing shows.
     */
    public void show(Activity activity, final ViewGroup container) {
        if (container == null || !isAdReady()) {
            Inventory.log("ATSplashAd", "show skipped: no container or no ad");
            return;
        }
        final ATAdInfo info = ATPlacementCache.take(placementId);
        final View splash = new View(activity);
        splash.setBackgroundColor(Color.DKGRAY);
        container.addView(splash);
        Inventory.post(() -> listener.onAdShow(info));
        Inventory.post(() -> {
            container.removeView(splash);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }
}
