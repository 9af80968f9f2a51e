/*
 * An ImageView that bends its measured size to a width:height ratio, taken from XML attributes or
 * the setters and 1:1 by default. After the normal measure pass, one side that the parent did not
 * fix exactly is recomputed from the other; width is checked first, so when neither side is exact
 * the width follows the height. Only the constructors that take an AttributeSet switch to FIT_XY
 * and adjustable bounds. The setters only store the value, so a new ratio shows at the next
 * measure pass.
 */
package com.dralanor.coffeeshop.barista.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import ca.evtara.fiberemote.R;

public class ImageViewWithRatio extends ImageView {
    private float widthRatio;
    private float heightRatio;

    public ImageViewWithRatio(Context context) {
        super(context);

        widthRatio = 1f;
        heightRatio = 1f;
    }

    public ImageViewWithRatio(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewWithRatio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.ImageViewWithRatio);
        // The two ratios are read by index from the styleable array, each falling back to 1 when
        // absent.
        widthRatio = styledAttributes.getFloat(0, 1);
        heightRatio = styledAttributes.getFloat(1, 1);

        // FIT_XY stretches the drawable to fill the forced size, so the image takes on the ratio
        // instead of being letterboxed.
        this.setScaleType(ImageView.ScaleType.FIT_XY);
        this.setAdjustViewBounds(true);
    }


    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super pass gives the base size; only one side is changed below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int overridenMeasuredWidth = getMeasuredWidth();
        int overridenMeasuredHeight = getMeasuredHeight();

        if (specModeWidth != MeasureSpec.EXACTLY) {
            // Example: measured height 200 with ratio 16:9 gives (int)(200 * 1.777...) = 355,
            // truncated rather than rounded.
            overridenMeasuredWidth = (int) (overridenMeasuredHeight * (widthRatio / heightRatio));
        } else if (specModeHeight != MeasureSpec.EXACTLY) {
            // Reached only when the width is exact and the height is not; for example, width 300
            // at 4:3 gives height 225.
            overridenMeasuredHeight = (int) (overridenMeasuredWidth * (heightRatio / widthRatio));
        }
        setMeasuredDimension(overridenMeasuredWidth, overridenMeasuredHeight);
    }
}
