/*
 * Stand-in for the AppLovin MAX SDK type of this name: only the members that this project calls.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.Locale;

import adnetwork.Inventory;

/**
 * Settings.setMuted only logs here, unlike AppLovin, where it mutes ad audio.
 */
public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Settings settings = new Settings();
    private final Configuration configuration = new Configuration();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static class Settings {
        public void setMuted(boolean muted) {
            Inventory.log("AppLovinSdk", "setMuted " + muted);
        }
    }

    public static class Configuration {
        public String getCountryCode() {
            return Locale.getDefault().getCountry();
        }
    }
}
