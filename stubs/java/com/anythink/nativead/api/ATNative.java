/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATPlacementCache;
import com.anythink.core.api.AdError;

import java.util.List;

import adnetwork.Inventory;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        Inventory.post(() -> {
            AdError error = ATPlacementCache.load(placementId, "Native", null);
            if (error == null) listener.onNativeAdLoaded();
            else listener.onNativeAdLoadFail(error);
        });
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return ATPlacementCache.copy(placementId);
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATPlacementCache.status(placementId);
    }

    /**
     * Takes the top cached ad, or null when none is cached.
     */
    public NativeAd getNativeAd() {
        ATAdInfo info = ATPlacementCache.take(placementId);
        return info == null ? null : new NativeAd(info);
    }
}
