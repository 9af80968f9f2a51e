package com.dralanor.coffeeshop.crema.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ViewHelper {
    private static final long DEFAULT_DOUBLE_CLICK_DELAY_MS = 500;

    /**
     * Converts density-independent pixels to pixels with the device's display density.
     */
    public static int dpToPixels(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Shows the text, or hides the view when the text is empty.
     */
    public static void setTextOrGone(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public static void visbleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void blockDoubleClicks(View view) {
        blockDoubleClicks(view, DEFAULT_DOUBLE_CLICK_DELAY_MS);
    }

    /**
     * Disables the view, and enables it again after the delay, so a second tap in between does
     * nothing.
     */
    public static void blockDoubleClicks(final View view, long delayMs) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delayMs);
    }

    /**
     * Extends the area that touches the view by the given dp on each side, through a touch
     * delegate on its parent once the view is laid out.
     */
    public static void increaseTouchArea(final View view, final float dp) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof View) {
                    Rect touchArea = new Rect();
                    view.getHitRect(touchArea);
                    int extra = dpToPixels(dp);
                    touchArea.inset(-extra, -extra);
                    ((View) view.getParent()).setTouchDelegate(new TouchDelegate(touchArea, view));
                }
            }
        });
    }

    /**
     * Hides the soft keyboard opened for the view's window. A null view does nothing.
     */
    public static void closeSoftInput(View view) {
        if (view != null) {
            getInputMethodManager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the soft keyboard for the view when it holds the focus.
     */
    public static void showSoftInputIfFocused(View view) {
        if (view != null && view.isFocused()) {
            getInputMethodManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Keeps the soft keyboard closed when the activity's window gets the focus.
     */
    public static void preventSoftInputOpen(Activity activity) {
        setSoftInputState(activity, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Undoes preventSoftInputOpen: the system decides again when the keyboard shows.
     */
    public static void allowSoftInputOpen(Activity activity) {
        setSoftInputState(activity, WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }

    private static void setSoftInputState(Activity activity, int state) {
        if (activity != null) {
            int softInputMode = activity.getWindow().getAttributes().softInputMode;
            // only the state bits change; the adjust bits stay
            activity.getWindow().setSoftInputMode((softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) | state);
        }
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
