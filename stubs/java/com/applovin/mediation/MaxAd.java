/*
 * Stand-in for the AppLovin MAX SDK type of this name: only the members that this project calls.
 */
package com.applovin.mediation;

public interface MaxAd {
    /** Revenue of one impression in USD: eCPM / 1000. */
    double getRevenue();

    String getNetworkName();

    String getNetworkPlacement();

    String getAdUnitId();

    Object getFormat();

    long getRequestLatencyMillis();

    Object getWaterfall();
}
