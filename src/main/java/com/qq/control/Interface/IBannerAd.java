/*
 * Contract for a banner source that loads into a given container with a gravity and colour,
 * reports to a BannerAdListener, and can hide.
 */
package com.qq.control.Interface;

import android.app.Activity;
import android.view.ViewGroup;

public interface IBannerAd {
    void setBannerListener(BannerAdListener listener);
    void loadBanner(Activity act, String bannerId, ViewGroup bannerContainer, String gravity, String color);
    void hideBanner();
}
