/*
 * Queues runnables on one background HandlerThread that is created on first use; later calls reuse
 * its Handler, so all work runs in posting order on that single thread.
 */
package com.qq.tools;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.TimeUnit;

/**
 * Runs delayed work once, off the main thread.
 */
public class Util_WorkExecutor {
    private static Handler handler;

    public static synchronized void execute(Runnable runnable, long delay, TimeUnit unit) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("qq-work");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        // The delay is converted to milliseconds, so 2 SECONDS posts the runnable 2000 ms later.
        handler.postDelayed(runnable, unit.toMillis(delay));
    }
}
