/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.ATPlacementCache;

public class ATNative extends ATBaseAd {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void makeAdRequest() {
        load("Native", null, () -> listener.onNativeAdLoaded(), error -> listener.onNativeAdLoadFail(error));
    }

    /**
     * Takes the top cached ad, or null when none is cached.
     */
    public NativeAd getNativeAd() {
        ATAdInfo info = ATPlacementCache.take(placementId);
        return info == null ? null : new NativeAd(info);
    }
}
