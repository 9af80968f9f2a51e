/*
 * Runs each submitted callback on a static pool of three threads shared by all instances, so
 * callbacks may run concurrently and out of submission order. Any Throwable a callback throws is
 * logged and does not propagate to the pool thread.
 */
package com.evtara.cts.iptv.companion.sdk.util;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executes opaque callbacks on a thread pool
 */
public class BackgroundCallbacks {
    public interface ListenerCallback {
        void callback();
    }

    private static Executor callbackExecutor = Executors.newFixedThreadPool(3);

    public void executeCallback(final ListenerCallback callback) {
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                    try {
                        callback.callback();
                    } catch(Throwable t) {
                        Log.wtf("BellCompanionSDK", "Unhandled exception catched on callback", t);
                    }
            }
        });
    }
}
