package com.dralanor.coffeeshop.crema.concurrent;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static Handler mainHandler;

    /**
     * Runs the runnable now when called on the main thread; otherwise posts it to the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Posts the runnable to the main thread, to run after the delay in milliseconds.
     */
    public static void runOnUiThread(Runnable runnable, long delayMs) {
        getMainHandler().postDelayed(runnable, delayMs);
    }

    /**
     * Sleeps for the given milliseconds. An interruption ends the sleep early and is not thrown;
     * the thread's interrupted flag is set again.
     */
    public static void sleepSilently(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
