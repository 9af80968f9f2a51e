// Stand-in part of Picasso (com.squareup.picasso): the drawable that shows a loaded bitmap, fading in over the placeholder.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

final class PicassoDrawable extends BitmapDrawable {

    private static final float FADE_DURATION_MS = 200f;

    private final Picasso.LoadedFrom loadedFrom;
    private final boolean debugging;
    private Drawable placeholder;
    private boolean animating;
    private long startTime;
    private int alpha = 0xFF;

    /**
     * Shows bitmap in target. Unless it came from memory or noFade is set, it fades in over the
     * drawable the view shows now. debugging marks the top-left corner with the source: green
     * memory, blue disk, red network.
     */
    static void setBitmap(ImageView target, Context context, Bitmap bitmap, Picasso.LoadedFrom loadedFrom, boolean noFade, boolean debugging) {
        Drawable placeholder = target.getDrawable();
        if (placeholder instanceof Animatable) {
            ((Animatable) placeholder).stop();
        }
        target.setImageDrawable(new PicassoDrawable(context, bitmap, placeholder, loadedFrom, noFade, debugging));
    }

    private PicassoDrawable(Context context, Bitmap bitmap, Drawable placeholder, Picasso.LoadedFrom loadedFrom, boolean noFade, boolean debugging) {
        super(context.getResources(), bitmap);
        this.loadedFrom = loadedFrom;
        this.debugging = debugging;
        if (loadedFrom != Picasso.LoadedFrom.MEMORY && !noFade) {
            this.placeholder = placeholder;
            this.animating = true;
            this.startTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (animating) {
            float progress = (SystemClock.uptimeMillis() - startTime) / FADE_DURATION_MS;
            if (progress >= 1f) {
                animating = false;
                placeholder = null;
                super.draw(canvas);
            } else {
                if (placeholder != null) {
                    placeholder.draw(canvas);
                }
                super.setAlpha((int) (alpha * progress));
                super.draw(canvas);
                super.setAlpha(alpha);
                invalidateSelf();
            }
        } else {
            super.draw(canvas);
        }
        if (debugging) {
            drawSourceMark(canvas);
        }
    }

    private void drawSourceMark(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(loadedFrom == Picasso.LoadedFrom.MEMORY ? Color.GREEN
                : loadedFrom == Picasso.LoadedFrom.DISK ? Color.BLUE : Color.RED);
        Rect bounds = getBounds();
        float side = Math.min(bounds.width(), bounds.height()) / 8f;
        Path corner = new Path();
        corner.moveTo(bounds.left, bounds.top);
        corner.lineTo(bounds.left + side, bounds.top);
        corner.lineTo(bounds.left, bounds.top + side);
        corner.close();
        canvas.drawPath(corner, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (placeholder != null) {
            placeholder.setColorFilter(colorFilter);
        }
        super.setColorFilter(colorFilter);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }
}
