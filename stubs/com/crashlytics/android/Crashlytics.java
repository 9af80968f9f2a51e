// Stand-in for Crashlytics (com.crashlytics.android): records logs, exceptions, keys and crashes in the device log; sends nothing.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    /** Custom keys, written with every exception and crash that is recorded. */
    private static final Map<String, String> KEYS = new LinkedHashMap<String, String>();

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception " + keys(), throwable);
    }

    public static void setString(String key, String value) {
        synchronized (KEYS) {
            KEYS.put(key, value);
        }
        Log.d(TAG, "Key " + key + "=" + value);
    }

    private static String keys() {
        synchronized (KEYS) {
            return KEYS.toString();
        }
    }

    /**
     * Records an uncaught exception with the keys, then lets the previous handler end the process.
     */
    @Override
    protected void onInitialize(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "Crash in thread " + thread.getName() + " " + keys(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
