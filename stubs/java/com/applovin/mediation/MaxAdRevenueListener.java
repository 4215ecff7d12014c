/*
 * Stand-in for the AppLovin MAX SDK type of this name: only the members that this project calls.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
