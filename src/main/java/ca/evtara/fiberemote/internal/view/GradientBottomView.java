/*
 * Image view that, after its normal drawing, paints an overlay drawable over the lower part of its
 * area. setGradientLevel sets the fraction of the height, measured from the top, that the overlay
 * leaves uncovered.
 */
package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ca.evtara.fiberemote.R;

public class GradientBottomView extends ImageView {
    private Drawable drawable;
    /**
     * Fraction of the measured height left uncovered above the overlay; 0 means the overlay fills
     * the whole view.
     */
    private float nonGradientSurfacePercentage;
    private int gradientHeight = FrameLayout.LayoutParams.MATCH_PARENT;

    public GradientBottomView(Context context) {
        super(context);
        init();
    }

    public GradientBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.drawable = ContextCompat.getDrawable(getContext(), R.drawable.base_overlay_pane_solid);
        nonGradientSurfacePercentage = 0f;
    }

    @Override
    public void draw(Canvas canvas) {
        // The overlay is drawn after super.draw so it sits over the image and background.
        super.draw(canvas);
        // Example: a measured height of 400 and level 0.25 give a top of 100, so the overlay spans
        // y from 100 to 400. A level of 1 gives zero height and nothing visible.
        this.drawable.setBounds(0, (int) (this.getMeasuredHeight() * nonGradientSurfacePercentage), this.getMeasuredWidth(), this.getMeasuredHeight());
        this.drawable.draw(canvas);
    }

    /**
     * Sets the gradient level
     */
    public void setGradientLevel(float gradientLevel) {
        nonGradientSurfacePercentage = gradientLevel;
        // Requests a redraw so the new bounds are applied on the next draw.
        invalidate();
    }
}
