package com.dralanor.coffeeshop.crema.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class IntentUtil {
    /**
     * Opens the url in the browser. An empty url, or a device without a browser, opens nothing.
     */
    public static void sendBrowserIntent(Context context, String url) {
        if (StringUtil.isNullOrEmpty(url)) {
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
