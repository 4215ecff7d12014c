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
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.ATPlacementCache;


import adnetwork.Inventory;

public class ATSplashAd extends ATBaseAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void loadAd() {
        load("Splash", null, () -> listener.onAdLoaded(false), error -> listener.onNoAdError(error));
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
