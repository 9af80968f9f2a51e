package com.cytetor;

import android.util.Log;

/**
 * The SDK's log. Lines go to the Android log under the caller's tag and are kept or dropped by the
 * level the app sets through ImcManager.setLogLevel: 0 keeps errors only, 1 adds warnings and
 * info, 2 adds debug and verbose lines.
 */
public class CytetorLog {
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_DEBUG = 2;

    private static volatile int level = LEVEL_INFO;

    protected CytetorLog() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void verbose(String tag, String message) {
        if (level >= LEVEL_DEBUG) {
            Log.v(tagOf(tag), String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        if (level >= LEVEL_DEBUG) {
            Log.d(tagOf(tag), String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        if (level >= LEVEL_INFO) {
            Log.i(tagOf(tag), String.valueOf(message));
        }
    }

    public static void warn(String tag, String message) {
        if (level >= LEVEL_INFO) {
            Log.w(tagOf(tag), String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    private static String tagOf(String tag) {
        return tag == null ? "Cytetor" : tag;
    }
}
