// Stand-in for Picasso's RequestCreator (com.squareup.picasso): builds one image request and starts it into an ImageView or a Target.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class RequestCreator {

    private final Picasso picasso;
    private final Uri uri;
    private final int resourceId;

    private int targetWidth;
    private int targetHeight;
    private boolean fit;
    private boolean centerCrop;
    private boolean noFade;
    private boolean readMemory = true;
    private boolean writeMemory = true;
    private int placeholderResId;
    private Drawable placeholderDrawable;
    private int errorResId;
    private Bitmap.Config config;
    private Object tag;
    private Bitmap inBitmap;
    private final List<Transformation> transformations = new ArrayList<Transformation>();

    RequestCreator(Picasso picasso, Uri uri, int resourceId) {
        this.picasso = picasso;
        this.uri = uri;
        this.resourceId = resourceId;
    }

    public RequestCreator memoryPolicy(MemoryPolicy policy, MemoryPolicy... additional) {
        apply(policy);
        for (MemoryPolicy more : additional) {
            apply(more);
        }
        return this;
    }

    private void apply(MemoryPolicy policy) {
        if (policy == MemoryPolicy.NO_CACHE) {
            readMemory = false;
        } else if (policy == MemoryPolicy.NO_STORE) {
            writeMemory = false;
        }
    }

    public RequestCreator noFade() {
        noFade = true;
        return this;
    }

    public RequestCreator placeholder(int placeholderResId) {
        if (placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder resource id must not be 0.");
        }
        this.placeholderResId = placeholderResId;
        this.placeholderDrawable = null;
        return this;
    }

    /** A null drawable means: clear the view while loading. */
    public RequestCreator placeholder(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        this.placeholderResId = 0;
        return this;
    }

    public RequestCreator error(int errorResId) {
        if (errorResId == 0) {
            throw new IllegalArgumentException("Error resource id must not be 0.");
        }
        this.errorResId = errorResId;
        return this;
    }

    /**
     * Sizes the image to width x height pixels. A dimension of 0 or less follows the other one's
     * scale; both such leave the image at its own size.
     */
    public RequestCreator resize(int targetWidth, int targetHeight) {
        this.targetWidth = Math.max(targetWidth, 0);
        this.targetHeight = Math.max(targetHeight, 0);
        return this;
    }

    /** Sizes the image to the ImageView's size, waiting for its layout if needed. */
    public RequestCreator fit() {
        fit = true;
        return this;
    }

    /** With a resize to both dimensions: fill that size and crop the overflow. */
    public RequestCreator centerCrop() {
        centerCrop = true;
        return this;
    }

    /** null keeps the decoder's default. */
    public RequestCreator config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public RequestCreator tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestCreator transform(Transformation transformation) {
        if (transformation == null) {
            throw new IllegalArgumentException("Transformation must not be null.");
        }
        transformations.add(transformation);
        return this;
    }

    /**
     * Decodes into this mutable bitmap when it is large enough and has the same config; otherwise
     * into a new one.
     */
    public RequestCreator loadInBitMap(Bitmap reusedBitmap) {
        this.inBitmap = reusedBitmap;
        return this;
    }

    public void into(ImageView target) {
        into(target, null);
    }

    /**
     * Cancels what target was loading, shows the image at once if the memory cache has it, and
     * otherwise shows the placeholder and loads in the background. The callback runs on the main
     * thread.
     */
    public void into(ImageView target, Callback callback) {
        checkMain();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        picasso.cancelRequest(target);
        if (uri == null && resourceId == 0) {
            showPlaceholder(target);
            return;
        }
        if (fit) {
            int width = target.getWidth();
            int height = target.getHeight();
            if (width == 0 || height == 0) {
                showPlaceholder(target);
                picasso.defer(target, this, callback);
                return;
            }
            targetWidth = width;
            targetHeight = height;
        }
        Request request = createRequest();
        Bitmap cached = request.readMemory ? picasso.cache.get(request.key) : null;
        if (cached != null) {
            PicassoDrawable.setBitmap(target, picasso.context, cached, Picasso.LoadedFrom.MEMORY, noFade, false);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        showPlaceholder(target);
        picasso.enqueue(new Picasso.ImageViewAction(picasso, target, request, tag, noFade, errorResId, callback));
    }

    /**
     * As into(ImageView) for a Target: onPrepareLoad gets the placeholder (or null) before the
     * load starts; a cached image goes straight to onBitmapLoaded.
     */
    public void into(Target target) {
        checkMain();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (fit) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        picasso.cancelRequest(target);
        if (uri == null && resourceId == 0) {
            target.onPrepareLoad(placeholder());
            return;
        }
        Request request = createRequest();
        Bitmap cached = request.readMemory ? picasso.cache.get(request.key) : null;
        if (cached != null) {
            target.onBitmapLoaded(cached, Picasso.LoadedFrom.MEMORY);
            return;
        }
        target.onPrepareLoad(placeholder());
        picasso.enqueue(new Picasso.TargetAction(picasso, target, request, tag, errorResId));
    }

    private Request createRequest() {
        return new Request(uri, resourceId, targetWidth, targetHeight, centerCrop, config, inBitmap,
                new ArrayList<Transformation>(transformations), readMemory, writeMemory);
    }

    private void showPlaceholder(ImageView target) {
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        } else {
            target.setImageDrawable(placeholderDrawable);
        }
    }

    private Drawable placeholder() {
        return placeholderResId != 0 ? picasso.context.getDrawable(placeholderResId) : placeholderDrawable;
    }

    private static void checkMain() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Images must be requested from the main thread.");
        }
    }
}
