/*
 * Stand-in for the Google Mobile Ads type of this name: only the members that this project calls.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
