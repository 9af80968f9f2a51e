package com.dralanor.gokillswitch.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class IntentUtil {
    /**
     * Opens the url of a URL button (the app's store page) in whatever app handles it. A missing
     * url, or no app to open it, opens nothing.
     */
    public static void openAppInPlaystore(Context context, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(IntentUtil.class.getName(), "No activity to open " + url, e);
        }
    }
}
