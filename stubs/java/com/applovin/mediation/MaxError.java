/*
 * Stand-in for the AppLovin MAX SDK type of this name: only the members that this project calls.
 */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    long getRequestLatencyMillis();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();
}
