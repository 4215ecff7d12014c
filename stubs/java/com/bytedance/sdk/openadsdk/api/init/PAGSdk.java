/*
 * Stand-in for the Pangle SDK type of this name: only the members that this project calls.
 */
package com.bytedance.sdk.openadsdk.api.init;

import org.json.JSONObject;

import adnetwork.Inventory;

public class PAGSdk {
    public static void setAdRevenue(JSONObject adRevenue) {
        Inventory.log("PAGSdk", "setAdRevenue " + adRevenue);
    }
}
