package com.dralanor.coffeeshop.crema.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DeviceHelper {
    /**
     * Width in pixels of the activity's display.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
