/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

import adnetwork.Inventory;

/**
 * A self-render native ad: its impression comes once its view is attached, its click when a click
 * view is clicked, and its close when the close view is clicked.
 */
public class NativeAd {
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            view.removeOnAttachStateChangeListener(this);
            impress();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    };

    NativeAd(ATAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public boolean isNativeExpress() {
        return Inventory.isTemplate(adInfo.getPlacementId());
    }

    public ATNativeMaterial getAdMaterial() {
        return new ATNativeMaterial(adInfo);
    }

    /**
     * A template ad renders its own text view; a self-render ad puts the given view in.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        if (isNativeExpress()) {
            // A template ad gets only a text view of its title here, while the real SDK draws the
            // network's own template.
            android.widget.TextView template = new android.widget.TextView(view.getContext());
            template.setText(getAdMaterial().getTitle());
            view.removeAllViews();
            view.addView(template);
        } else if (selfRenderView != null && selfRenderView.getParent() != view) {
            if (selfRenderView.getParent() != null) {
                ((android.view.ViewGroup) selfRenderView.getParent()).removeView(selfRenderView);
            }
            view.addView(selfRenderView);
        }
    }

    public void prepare(final ATNativeAdView view, ATNativePrepareExInfo info) {
        adView = view;
        for (View clickView : info.clickViews) {
            clickView.setOnClickListener(v -> {
                final ATNativeEventListener listener = eventListener;
                if (listener != null) Inventory.post(() -> listener.onAdClicked(view, adInfo));
            });
        }
        if (info.closeView != null) {
            info.closeView.setOnClickListener(v -> {
                final ATNativeDislikeListener listener = dislikeListener;
                if (listener != null) Inventory.post(() -> listener.onAdCloseButtonClick(view, adInfo));
            });
        }
        if (view.isAttachedToWindow()) impress();
        else view.addOnAttachStateChangeListener(attachListener);
    }

    private void impress() {
        final ATNativeEventListener listener = eventListener;
        if (listener != null) Inventory.post(() -> listener.onAdImpressed(adView, adInfo));
    }

    public void destory() {
        if (adView != null) adView.removeOnAttachStateChangeListener(attachListener);
        eventListener = null;
        dislikeListener = null;
    }
}
