/*
 * Stand-in helper, not an AppLovin type: the load and show of one MAX full-screen unit, shared by
 * the stand-in MaxInterstitialAd and MaxRewardedAd.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import adnetwork.Inventory;

class MaxFullscreenAd {
    final String adUnitId;
    final String format;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private Fill ad;

    MaxFullscreenAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final Double ecpm = Inventory.ecpm(adUnitId);
        Inventory.post(() -> {
            if (listener == null) return;
            if (ecpm == null) {
                listener.onAdLoadFailed(adUnitId, new NoFill());
            } else {
                ad = new Fill(ecpm);
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /**
     * The activity is ignored here; the real SDK presents the ad in it.
     */
    public void showAd(Activity activity) {
        final Fill shown = ad;
        if (shown == null) return;
        ad = null;
        final MaxAdListener current = listener;
        Inventory.post(() -> {
            current.onAdDisplayed(shown);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
        });
        Inventory.post(() -> onShown(current, shown));
        Inventory.post(() -> current.onAdHidden(shown));
    }

    /** What comes between displayed and hidden: the reward, for rewarded ads. */
    void onShown(MaxAdListener current, MaxAd shown) {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        ad = null;
    }

    class Fill implements MaxAd {
        private final double ecpm;

        Fill(double ecpm) {
            this.ecpm = ecpm;
        }

        public double getRevenue() {
            return ecpm / 1000;
        }

        public String getNetworkName() {
            // A fixed name here; the real SDK gives the network that served the ad.
            return "stand-in";
        }

        public String getNetworkPlacement() {
            return adUnitId + "_network";
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public Object getFormat() {
            return format;
        }

        public long getRequestLatencyMillis() {
            // Fixed at 0 here; the real SDK reports the measured request latency.
            return 0;
        }

        public Object getWaterfall() {
            return "[" + getNetworkName() + "]";
        }

        @Override
        public String toString() {
            return "MaxAd{" + format + " " + adUnitId + " ecpm=" + ecpm + "}";
        }
    }

    class NoFill implements MaxError {
        public int getCode() {
            return 204;
        }

        public String getMessage() {
            return "no fill for " + adUnitId;
        }

        public long getRequestLatencyMillis() {
            return 0;
        }

        public int getMediatedNetworkErrorCode() {
            return 204;
        }

        public String getMediatedNetworkErrorMessage() {
            return getMessage();
        }
    }
}
