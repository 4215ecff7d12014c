/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATPlacementCache;
import com.anythink.core.api.AdError;

import java.util.Map;

import adnetwork.Inventory;

/**
 * Reports its impression once attached, its click when clicked, and refreshes every 30 s while
 * attached.
 */
public class ATBannerView extends FrameLayout {
    private static final long REFRESH_MILLIS = 30_000;
    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo shownAd;
    private boolean impressed;
    private final Runnable refresh = this::refresh;

    public ATBannerView(Context context) {
        super(context);
        // The gray background stands in for the creative; the real view shows the network's
        // banner.
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            final ATBannerListener current = listener;
            final ATAdInfo info = shownAd;
            if (info != null) Inventory.post(() -> current.onBannerClicked(info));
        });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        // The extras are only logged here, while the real SDK passes them into the banner's ad
        // request.
        Inventory.log("ATBannerView", "localExtra " + localExtra);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Inventory.post(() -> {
            if (listener == null) return;
            AdError error = ATPlacementCache.load(placementId, "Banner", null);
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            shownAd = ATPlacementCache.take(placementId);
            impressed = false;
            listener.onBannerLoaded();
            if (isAttachedToWindow() && !impressed) impress();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shownAd != null && !impressed) impress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refresh);
    }

    private void impress() {
        impressed = true;
        final ATBannerListener current = listener;
        final ATAdInfo info = shownAd;
        Inventory.post(() -> current.onBannerShow(info));
        postDelayed(refresh, REFRESH_MILLIS);
    }

    private void refresh() {
        AdError error = ATPlacementCache.load(placementId, "Banner", null);
        if (error != null) {
            listener.onBannerAutoRefreshFail(error);
        } else {
            shownAd = ATPlacementCache.take(placementId);
            listener.onBannerAutoRefreshed(shownAd);
        }
        postDelayed(refresh, REFRESH_MILLIS);
    }

    public void destroy() {
        removeCallbacks(refresh);
        listener = null;
        shownAd = null;
    }
}
