package com.dralanor.coffeeshop.barista.view.rounded;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso transformation that redraws each bitmap through a RoundedDrawable: rounded
 * corners or an oval, with an optional border and shadow. Sizes are given in dp.
 */
public class RoundedTransformationBuilder {
    private float cornerRadius = 0;
    private boolean oval = false;
    private float borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private float shadowWidth = 0;
    private int shadowColor = Color.BLACK;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedTransformationBuilder cornerRadiusDp(float radius) {
        this.cornerRadius = ViewHelper.dpToPixels(radius);
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public RoundedTransformationBuilder borderWidthDp(float width) {
        this.borderWidth = ViewHelper.dpToPixels(width);
        return this;
    }

    public RoundedTransformationBuilder borderColor(int color) {
        this.borderColor = ColorStateList.valueOf(color);
        return this;
    }

    public RoundedTransformationBuilder shadowWidthDp(float width) {
        this.shadowWidth = ViewHelper.dpToPixels(width);
        return this;
    }

    public RoundedTransformationBuilder shadowColor(int color) {
        this.shadowColor = color;
        return this;
    }

    /**
     * The transformation keeps the values set so far; later builder calls do not change it.
     */
    public Transformation build() {
        final float cornerRadius = this.cornerRadius;
        final boolean oval = this.oval;
        final float borderWidth = this.borderWidth;
        final ColorStateList borderColor = this.borderColor;
        final float shadowWidth = this.shadowWidth;
        final int shadowColor = this.shadowColor;
        final ImageView.ScaleType scaleType = this.scaleType;

        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap transformed = RoundedDrawable.fromBitmap(source)
                        .setScaleType(scaleType)
                        .setCornerRadius(cornerRadius)
                        .setBorderWidth(borderWidth)
                        .setBorderColor(borderColor)
                        .setOval(oval)
                        .setShadowWidth(shadowWidth)
                        .setShadowColor(shadowColor)
                        .toBitmap();
                // Picasso requires the source to be recycled when a new bitmap is returned.
                if (transformed != source) {
                    source.recycle();
                }
                return transformed;
            }

            @Override
            public String key() {
                // Picasso caches transformed bitmaps by this key, so it names every setting.
                return "r:" + cornerRadius + "b:" + borderWidth + "c:" + borderColor + "o:" + oval + "s:" + shadowWidth + "sc:" + shadowColor + "t:" + scaleType;
            }
        };
    }
}
