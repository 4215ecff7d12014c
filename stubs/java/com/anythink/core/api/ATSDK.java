/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import adnetwork.Inventory;

public class ATSDK {
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");
    static final Map<String, Map<String, Object>> customMaps = new HashMap<>();
    private static boolean consentDismissed;

    public static void init(Context context, String appId, String appKey) {
        // Only logs here; the real SDK initializes with the app id and key.
        Inventory.log("ATSDK", "init appId=" + appId + " appKey=" + appKey);
    }

    public static void checkIsEuTraffic(Context context, final NetTrafficeCallback callback) {
        final boolean isEu = EU.contains(Locale.getDefault().getCountry());
        Inventory.post(() -> callback.onResultCallback(isEu));
    }

    /**
     * 2 until the consent dialog has been dismissed once.
     */
    public static int getGDPRDataLevel(Context context) {
        return consentDismissed ? 0 : 2;
    }

    public static void showGDPRConsentDialog(Activity activity, final ATGDPRConsentDismissListener listener) {
        // No dialog appears here, only the posted dismiss callback; the real SDK shows a consent
        // dialog.
        consentDismissed = true;
        Inventory.post(() -> listener.onDismiss(new ATGDPRConsentDismissListener.ConsentDismissInfo()));
    }

    public static void getArea(final ATAreaCallback callback) {
        Inventory.post(() -> callback.onResultCallback(Locale.getDefault().getCountry()));
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> customMap) {
        Inventory.log("ATSDK", "initPlacementCustomMap " + placementId + " " + customMap);
        customMaps.put(placementId, new HashMap<>(customMap));
    }
}
