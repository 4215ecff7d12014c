/*
 * Stand-in helper, not a TopOn type: the filled ads that each placement keeps until they are
 * shown, shared by the stand-in ad classes.
 */
package com.anythink.core.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adnetwork.Inventory;

public class ATPlacementCache {
    private static final Map<String, List<ATAdInfo>> CACHES = new HashMap<>();

    /**
     * Fills one ad for the placement, or returns the no-fill error.
     */
    public static AdError load(String placementId, String format, Map<String, Object> localExtra) {
        Double ecpm = Inventory.ecpm(placementId);
        if (ecpm == null) {
            return new AdError("4001", "no fill for " + placementId);
        }
        list(placementId).add(new ATAdInfo(placementId, ecpm, format, localExtra));
        return null;
    }

    public static synchronized List<ATAdInfo> list(String placementId) {
        List<ATAdInfo> list = CACHES.get(placementId);
        if (list == null) {
            list = new ArrayList<>();
            CACHES.put(placementId, list);
        }
        return list;
    }

    public static ATAdInfo top(String placementId) {
        ATAdInfo top = null;
        for (ATAdInfo info : list(placementId)) {
            if (top == null || info.getEcpm() > top.getEcpm()) top = info;
        }
        return top;
    }

    public static ATAdInfo take(String placementId) {
        ATAdInfo top = top(placementId);
        list(placementId).remove(top);
        return top;
    }

    public static ATAdStatusInfo status(String placementId) {
        return new ATAdStatusInfo(top(placementId));
    }

    public static List<ATAdInfo> copy(String placementId) {
        return new ArrayList<>(list(placementId));
    }
}
