/*
 * Immutable top-level wrapper around the parsed Ads section, built only inside this package.
 */
package com.qq.tools.obtainconfig.configBean;

public class JsonRootBean {
    private final Ads ads;

    JsonRootBean(Ads ads) {
        this.ads = ads;
    }

    public Ads getAds() {
        return ads;
    }
}
