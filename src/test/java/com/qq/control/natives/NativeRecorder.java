package com.qq.control.natives;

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

    public void onLoaded(View view) { loaded = view; calls.add("loaded"); }
    public void onLoadFailed(int code, String msg) { calls.add("failed"); }
    public void onOpen() { calls.add("open"); }
    public void onPlayFailed(String msg) { calls.add("playFailed"); }
    public void onClick() { calls.add("click"); }
    public void onClose() { calls.add("close"); }

    long count(String call) {
        return calls.stream().filter(call::equals).count();
    }
}
