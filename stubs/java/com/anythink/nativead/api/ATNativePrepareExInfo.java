/*
 * Stand-in for the TopOn SDK type of this name: only the members that this project calls.
 */
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The views that take clicks, and the close view.
 */
public class ATNativePrepareExInfo {
    List<View> clickViews = new ArrayList<>();
    View closeView;

    public void setClickViewList(List<View> clickViews) {
        this.clickViews = clickViews;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }
}
