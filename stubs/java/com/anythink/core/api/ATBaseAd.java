/*
 * Stand-in helper, not a TopOn type: what the stand-in full-screen ad classes share, a placement
 * whose filled ads wait in ATPlacementCache until shown.
 */
package com.anythink.core.api;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import adnetwork.Inventory;

public class ATBaseAd {
    protected final String placementId;

    protected ATBaseAd(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Posts the load's result: a filled ad joins the cache before onLoaded runs.
     */
    protected void load(String format, Map<String, Object> localExtra, Runnable onLoaded, Consumer<AdError> onFailed) {
        Inventory.post(() -> {
            AdError error = ATPlacementCache.load(placementId, format, localExtra);
            if (error == null) onLoaded.run();
            else onFailed.accept(error);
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
}
