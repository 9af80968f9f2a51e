/*
 * Creates an AlertDialog.Builder, passing the theme only from Honeycomb on, the first level with
 * the two-argument constructor.
 */
package com.dralanor.gokillswitch.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class ThemedAlertDialogBuilder {
    public static AlertDialog.Builder createBuilder(Context context, int theme) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context);
        } else {
            return new AlertDialog.Builder(context, theme);
        }
    }
}
