package com.qq.ads.topon;

import android.app.Activity;
import android.view.View;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;

/**
 * Fills the banner-style native layout, which has the self-render views in one row.
 */
public class ToponBannerRenderUtil {

    public static void bindBannerRenderView(Activity activity, ATNativeMaterial material, View selfRenderView, ATNativePrepareExInfo nativePrepareInfo) {
        ToponSelfRenderViewUtil.bindSelfRenderView(activity, material, selfRenderView, nativePrepareInfo);
    }
}
