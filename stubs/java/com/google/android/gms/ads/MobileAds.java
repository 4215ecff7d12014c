/*
 * Stand-in for the Google Mobile Ads type of this name: only the members that this project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import adnetwork.Inventory;

public class MobileAds {
    /**
     * Calls back on the main looper once done.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        Inventory.log("MobileAds", "initialize");
        Inventory.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    public static void setAppMuted(boolean muted) {
        Inventory.log("MobileAds", "setAppMuted " + muted);
    }
}
