/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One filled ad.
 */
public class ATAdInfo {
    private final String placementId;
    private final double ecpm;
    private final String format;
    private final Map<String, Object> localExtra;

    public ATAdInfo(String placementId, double ecpm, String format, Map<String, Object> localExtra) {
        this.placementId = placementId;
        this.ecpm = ecpm;
        this.format = format;
        this.localExtra = localExtra == null ? new HashMap<>() : new HashMap<>(localExtra);
    }

    public double getEcpm() {
        return ecpm;
    }

    public double getPublisherRevenue() {
        return ecpm / 1000;
    }

    public String getNetworkName() {
        // Fixed here; the real SDK names the network that filled the ad.
        return "stand-in";
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        // Derived here; the real SDK gives the filling network's own placement id.
        return placementId + "_network";
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getFormat() {
        return format;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public String getCustomRule() {
        return String.valueOf(ATSDK.customMaps.get(placementId));
    }

    public String getSegmentId() {
        Map<String, Object> rule = ATSDK.customMaps.get(placementId);
        return rule == null ? "" : String.valueOf(rule.get("S"));
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + format + " " + placementId + " ecpm=" + ecpm + " extra=" + localExtra + "}";
    }
}
