/*
 * Contract for a native ad source that loads by layout id, by game style or as a template, and
 * shows into a container for a scene. It can also feed ads into a RecyclerView at a start position
 * and interval, with two converters between adapter positions. A NativeManagerListener receives
 * its events, and isReady and getEcpm expose its state.
 */
package com.qq.control.Interface;

import android.app.Activity;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public interface INativeAd {
    void setNativeManagerListener(NativeManagerListener listener);
    void init(Activity activity, String nativeId);
    void loadNative(Activity activity, int layoutId);
    void loadNativeForGame(Activity activity, String style);
    void showNative(Activity activity, String scenes, ViewGroup adContainer);
    void loadAndShowNative(Activity activity, ViewGroup container, boolean isNativeTemplate);
    void loadNativeTemplate(Activity activity);
    void showNativeTemplate(Activity activity, String scenes, ViewGroup adContainer);
    void loadMaxNativeRecyclerView(Activity context, int adHeight, int adPosition, int adInterval, RecyclerView recyclerView, RecyclerView.Adapter adapter);
    int getMaxAdjustedPosition(int currPosition, int adPosition);
    int getMaxOriginalPosition(int adapterPosition, int adPosition);
    void hideNative();
    void resetLoadAndShowStatus();
    double getEcpm();
    boolean isReady();
}
