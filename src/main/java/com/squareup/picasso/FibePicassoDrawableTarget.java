/*
 * Receives Picasso's load events for one ImageView and puts the placeholder, the error drawable or
 * the loaded bitmap into it. onPrepareLoad shows the placeholder only if showOptimizedPlaceholder
 * has not set a resource. onBitmapLoaded cancels that resource request and stores the bitmap and
 * its source. It then draws them at once through crossFade, or leaves the drawing to a later
 * crossFade call when setCrossFadeDelayed(true) was set. A Callback given to setCallback hears of
 * success or failure after the view is updated. Equality follows the ImageView, so two targets for
 * the same view compare equal.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.dralanor.imageloader.GoImageLoader;

public class FibePicassoDrawableTarget implements Target {

    private final ImageView imageView;
    private final float fadeDuration;
    private final boolean fadeFromMemory;

    private Bitmap bitmap;
    private Drawable placeholder;
    private Picasso.LoadedFrom from;
    private Callback callback;

    private long crossfadeStart;
    private boolean crossFadeDelayed;

    private Integer optimizedPlaceholder;

    public FibePicassoDrawableTarget(ImageView imageView, float fadeDuration) {
        this(imageView, fadeDuration, false);
    }

    public FibePicassoDrawableTarget(ImageView imageView, float fadeDuration, boolean fadeFromMemory) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageView must not be null.");
        }
        this.imageView = imageView;
        this.fadeDuration = fadeDuration;
        this.fadeFromMemory = fadeFromMemory;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The GoImageLoader request for this view is cancelled only when showOptimizedPlaceholder
        // set a resource id.
        if (optimizedPlaceholder != null) {
            GoImageLoader.cancelRequest(imageView.getContext(), imageView);
        }

        this.bitmap = bitmap;
        this.from = from;
        // With the delay on, the bitmap and its source stay stored until the caller invokes
        // crossFade, while the callback below still fires now.
        if (!crossFadeDelayed) {
            crossFade();
        }

        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        imageView.setImageDrawable(errorDrawable);

        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        this.placeholder = placeHolderDrawable;
        if (optimizedPlaceholder == null) {
            imageView.setImageDrawable(placeHolderDrawable);
        }
    }

    /**
     * Loads the placeholder resource into the view itself; from then on the placeholder handed
     * to onPrepareLoad is not shown.
     */
    public void showOptimizedPlaceholder(int placeholderResId) {
        optimizedPlaceholder = placeholderResId;
        GoImageLoader.loadOptimizedResource(placeholderResId, imageView, imageView.getContext());
    }

    public void setCrossFadeDelayed(boolean crossFadeDelayed) {
        this.crossFadeDelayed = crossFadeDelayed;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void crossFade() {
        // Draws the bitmap and source stored by the last onBitmapLoaded and records the start time
        // from the elapsed-time clock.
        PicassoDrawable.setBitmap(imageView, imageView.getContext(), bitmap, from, false,
                false);
        crossfadeStart = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FibePicassoDrawableTarget that = (FibePicassoDrawableTarget) o;

        // Only the ImageView is compared, matching hashCode, so a new target for the same view
        // counts as equal to an old one.
        return imageView.equals(that.imageView);

    }

    @Override
    public int hashCode() {
        return imageView.hashCode();
    }
}
