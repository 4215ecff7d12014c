/*
 * Writes the ad material's title, description and call-to-action text into three TextViews of a
 * self-render layout. It then registers those same views as the click areas, and a close view, on
 * the prepare info.
 */
package com.qq.ads.topon;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.qq.ads.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a self-render native layout from the ad's material.
 */
public class ToponSelfRenderViewUtil {

    /**
     * All three text ids must exist in selfRenderView, because findViewById returns null for a
     * missing id and setText on null throws.
     */
    public static void bindSelfRenderView(Activity activity, ATNativeMaterial material, View selfRenderView, ATNativePrepareExInfo nativePrepareInfo) {
        TextView titleView = selfRenderView.findViewById(R.id.native_title);
        TextView descView = selfRenderView.findViewById(R.id.native_desc);
        TextView ctaView = selfRenderView.findViewById(R.id.native_cta);
        titleView.setText(material.getTitle());
        descView.setText(material.getDescriptionText());
        ctaView.setText(material.getCallToActionText());

        // Only these three text views are click areas; the layout root and other children are not
        // added.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(titleView);
        clickViewList.add(descView);
        clickViewList.add(ctaView);
        nativePrepareInfo.setClickViewList(clickViewList);
        nativePrepareInfo.setCloseView(selfRenderView.findViewById(R.id.native_close));
    }
}
