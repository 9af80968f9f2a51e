// Stand-in for Fabric's Logger (io.fabric.sdk.android): writes to the device log, sends nothing.
package io.fabric.sdk.android;

import android.util.Log;

public class Logger {

    public void e(String tag, String text, Throwable throwable) {
        Log.e(tag, text, throwable);
    }
}
