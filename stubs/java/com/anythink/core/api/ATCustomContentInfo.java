/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.core.api;

/**
 * One entry to compare: a price, or a placement worth its top cached ad's eCPM.
 */
public class ATCustomContentInfo {
    private final String placementId;
    private final double price;
    private final Object customContentObject;

    public ATCustomContentInfo(String placementId, Object customContentObject) {
        this.placementId = placementId;
        this.price = 0;
        this.customContentObject = customContentObject;
    }

    public ATCustomContentInfo(double price, Object customContentObject) {
        this.placementId = null;
        this.price = price;
        this.customContentObject = customContentObject;
    }

    public Object getCustomContentObject() {
        return customContentObject;
    }

    public ATAdInfo getAdInfo() {
        return placementId == null ? null : ATPlacementCache.top(placementId);
    }

    double worth() {
        ATAdInfo adInfo = getAdInfo();
        return placementId == null ? price : adInfo == null ? 0 : adInfo.getEcpm();
    }

    @Override
    public String toString() {
        return "ATCustomContentInfo{" + customContentObject + " worth=" + worth() + "}";
    }
}
