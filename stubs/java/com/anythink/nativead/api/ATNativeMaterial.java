/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * A self-render ad's texts, made from the filled ad.
 */
public class ATNativeMaterial {
    private final ATAdInfo adInfo;

    ATNativeMaterial(ATAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getTitle() {
        return "Ad " + adInfo.getPlacementId();
    }

    public String getDescriptionText() {
        return "Served by " + adInfo.getNetworkName() + " at eCPM " + adInfo.getEcpm();
    }

    public String getCallToActionText() {
        return "Open";
    }
}
