/*
 * Image view that shows one caller-supplied drawable while pressed and another otherwise, swapping
 * them whenever its drawable state changes.
 */
package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.common.primitives.Ints;

public class ImageViewWithStateDrawables extends ImageView {

    /**
     * Null until set; showing a null drawable clears the image.
     */
    private Drawable pressedDrawable;
    private Drawable defaultDrawable;

    public ImageViewWithStateDrawables(final Context context) {
        super(context);
    }

    public ImageViewWithStateDrawables(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWithStateDrawables(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPressedDrawable(final Drawable pressedDrawable) {
        this.pressedDrawable = pressedDrawable;
    }

    public void setDefaultDrawable(final Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    /**
     * The framework calls this on every drawable state change. The setters above do not refresh
     * the image, so new drawables appear only on the next state change.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Ints.contains scans the current state array for the pressed attribute.
        if (Ints.contains(getDrawableState(), android.R.attr.state_pressed)) {
            setImageDrawable(pressedDrawable);
        } else {
            setImageDrawable(defaultDrawable);
        }
    }
}
