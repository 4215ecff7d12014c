/*
 * Stand-in for the Fyber SDK type of this name: only the members that this project calls.
 */
package com.fyber.inneractive.sdk.external;

import adnetwork.Inventory;

public class InneractiveAdManager {
    public static void setMuteVideo(boolean mute) {
        Inventory.log("InneractiveAdManager", "setMuteVideo " + mute);
    }
}
