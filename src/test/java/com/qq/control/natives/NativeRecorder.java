/*
 * Records every native load and state callback as a string in one list and keeps the last loaded
 * view, so tests can assert the callback order and where that view ended up in the hierarchy.
 * start prepares NativeManager for a test and must run before any load; count tallies one kind of
 * entry.
 */
package com.qq.control.natives;

import static com.qq.ads.AdsTestSupport.*;

import android.app.Activity;
import android.view.View;

import com.qq.control.Interface.NativeAdLoadListener;
import com.qq.control.Interface.NativeAdStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's native listeners, recording each call; the last loaded view is kept.
 */
class NativeRecorder implements NativeAdLoadListener, NativeAdStateListener {
    final List<String> calls = new ArrayList<>();
    View loaded;

    /** Starts the SDKs with this config and NativeManager with these listeners. */
    Activity start(String config) throws InterruptedException {
        // The placement id and sdk_config are written before initSdk, so the SDK starts with them.
        settings("ad_native_id", "t_native", "sdk_config", config);
        Activity activity = activity();
        initSdk(activity);
        NativeManager manager = NativeManager.getInstance();
        // hideNative on the singleton clears whatever an earlier show left behind before the new
        // listeners are set.
        manager.hideNative();
        manager.setNativeAdLoadListener(this);
        manager.setNativeAdStateListener(this);
        // init comes last, after both listeners are in place.
        manager.init(activity);
        return activity;
    }

    public void onLoaded(View view) { loaded = view; calls.add("loaded"); }
    public void onLoadFailed(int code, String msg) { calls.add("failed"); }
    public void onOpen() { calls.add("open"); }
    public void onPlayFailed(String msg) { calls.add("playFailed"); }
    public void onClick() { calls.add("click"); }
    public void onClose() { calls.add("close"); }

    /**
     * Counts exact matches only, so it is called with the bare entry names such as "open" or
     * "failed".
     */
    long count(String call) {
        return calls.stream().filter(call::equals).count();
    }
}
