package com.dralanor.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import ca.evtara.fiberemote.epg.util.EpgChannelLogoDimensionsHelper;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.util.LinkedList;

/**
 *         This create a wrapper around the picasso image loading library.
 */
public class GoImageLoader {

    /**
     * Interface to allow to notify that the loading of an image has been done or has failed
     */
    public interface ImageLoadingCallBack {
        /**
         * Notify that the image has been successfully loaded
         */
        public void onSuccess();

        /**
         * Notify that the loading of image has failed
         */
        public void onError();
    }

    /**
     * Bitmap config used for bitmaps reused across images
     */
    private static final Bitmap.Config REUSE_CACHE_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Pool of mutable bitmaps for reuseBitmaps. It is guarded by the GoImageLoader class lock
     * through the synchronized static methods, and it has no size limit.
     */
    private static LinkedList<Bitmap> bitmapReuseQueue = new LinkedList<Bitmap>();
    /**
     * request creator to help build the erequest
     */
    private RequestCreator imageRequest;
    /**
     * path to image to be loaded
     */
    private String imagePath;
    /**
     * resource id for image to be loaded
     */
    private Integer imageID;
    /**
     * target to load image into
     */
    private ImageView targetImageView;
    /**
     * target to load image into
     */
    private Target target;
    /**
     * context to use for loading image
     */
    private Context context;

    /**
     * default bitmap config for requests
     */
    private static Bitmap.Config defaultConfig;

    /**
     * Picasso instance to use to load images
     */
    private static Picasso picassoInstance;

    /**
     * Construct new image loader object to load path provided in URI format to the ImageView provided.
     *
     * @param imagePath
     * @param targetImageView
     * @param context
     */
    public GoImageLoader(final String imagePath, final ImageView targetImageView, final Context context) {
        this.imagePath = imagePath;
        this.targetImageView = targetImageView;
        this.context = context;
        // Fields are assigned before initialize, as in every constructor, because
        // newRequestCreator reads imagePath and imageID.
        initialize();
    }

    /**
     * Construct new image loader object to load the resource id provided ImageView provided.
     *
     * @param imageResourceID
     * @param targetImageView
     * @param context
     */
    private GoImageLoader(final Integer imageResourceID, final ImageView targetImageView, final Context context) {
        imageID = imageResourceID;
        this.targetImageView = targetImageView;
        this.context = context;
        initialize();
    }

    /**
     * Construct new image loader object to load path provided in URI format to the target provided.
     *
     * @param imagePath
     * @param target
     * @param context
     */
    public GoImageLoader(final String imagePath, final Target target, final Context context) {
        this.imagePath = imagePath;
        this.target = target;
        this.context = context;
        initialize();
    }

    /**
     * Construct new image loader object to load the resource id provided to the target provided.
     *
     * @param imageResourceID
     * @param target
     * @param context
     */
    private GoImageLoader(final Integer imageResourceID, final Target target, final Context context) {
        imageID = imageResourceID;
        this.target = target;
        this.context = context;
        initialize();
    }

    /**
     * Creates a new instance of goimageloader and init it with the provided resource id and image view
     *
     * @param imageResourceID
     * @param targetImageView
     * @param context
     */
    public static GoImageLoader newInstance(final Integer imageResourceID, final ImageView targetImageView, final Context context) {
        return new GoImageLoader(imageResourceID, targetImageView, context);
    }

    /**
     * Creates a new instance of goimageloader and init it with the provided path and image view
     *
     * @param imagePath
     * @param targetImageView
     * @param context
     */
    public static GoImageLoader newInstance(final String imagePath, final ImageView targetImageView, final Context context) {
        return new GoImageLoader(imagePath, targetImageView, context);
    }

    /**
     * Creates a new instance of goimageloader and init it with the provided resource id and target
     *
     * @param imageResourceID
     * @param target
     * @param context
     */
    public static GoImageLoader newInstance(final Integer imageResourceID, final Target target, final Context context) {
        return new GoImageLoader(imageResourceID, target, context);
    }

    /**
     * Creates a new instance of goimageloader and init it with the provided path and target
     *
     * @param imagePath
     * @param target
     * @param context
     */
    public static GoImageLoader newInstance(final String imagePath, final Target target, final Context context) {
        return new GoImageLoader(imagePath, target, context);
    }

    /**
     * Cancel pending request associated with the target view
     *
     * @param context
     * @param view
     */
    public static void cancelRequest(final Context context, final ImageView view) {
        // Like every static helper here, this creates the shared Picasso instance on first use.
        getPicassoInstance(context).cancelRequest(view);
    }

    /**
     * Cancel pending request associated with the target
     *
     * @param context
     * @param target
     */
    public static void cancelRequest(final Context context, final Target target) {
        getPicassoInstance(context).cancelRequest(target);
    }

    /**
     * Pause pending task with the given tag
     * 
     * @param context
     * @param tag
     */
    public static void pauseTaggedRequests(final Context context, final Object tag) {
        getPicassoInstance(context).pauseTag(tag);
    }

    /**
     * Resume pending task with the given tag
     * 
     * @param context
     * @param tag
     */
    public static void resumeTaggedRequests(final Context context, final Object tag) {
        getPicassoInstance(context).resumeTag(tag);
    }

    /**
     * Pre-populate the reusable bitmap pool with a set number of bitmaps to speed up the
     * first few images being loaded.
     * 
     * @param context
     */
    private static void populateBitmapReuseQueue(final Context context) {
        // Creates twenty artwork-sized ARGB_8888 bitmaps at 4 bytes per pixel. At 300x200 that is
        // 240,000 bytes each, about 4.8 MB in all. They match canReuseBitmap, and createBitmap
        // returns them mutable, so addToReuseCache accepts them. This runs under the class lock
        // taken in getPicassoInstance, and addToReuseCache re-enters that same lock.
        for (int i = 0; i < 20; i++) {
            final Bitmap bmp = Bitmap.createBitmap(EpgChannelLogoDimensionsHelper.getArtworkWidth(context), EpgChannelLogoDimensionsHelper.getArtworkHeight(context),
                    REUSE_CACHE_CONFIG);
            addToReuseCache(bmp);
        }
    }

    /**
     * loads an image resource id using all drawing optimizations available in the image loader built to be memory
     * friendlier
     *
     * @param imageResourceID
     * @param targetImageView
     * @param context
     */
    public static void loadOptimizedResource(final Integer imageResourceID, final ImageView targetImageView, final Context context) {
        getPicassoInstance(context);
        loadOptimizedResource(imageResourceID, targetImageView, context, defaultConfig);
    }

    /**
     * loads an image resource id using all drawing optimizations available in the image loader built to be memory
     * friendlier
     *
     * @param imageResourceID
     * @param targetImageView
     * @param context
     */
    public static void loadOptimizedResource(final Integer imageResourceID, final ImageView targetImageView, final Context context, final Bitmap.Config config) {
        // imageResourceID must not be null, because comparing it with 0 unboxes it. Id 0 skips
        // Picasso and goes straight to the view.
        if (imageResourceID != 0) {
            newInstance(imageResourceID, targetImageView, context).setConfig(config).loadOptimized();
        } else {
            targetImageView.setImageResource(imageResourceID);
        }
    }

    /**
     * Start loading the current request using all drawing optimizations available in the image loader built to be memory
     * friendlier
     */
    public void loadOptimized() {
        // fit() sizes the request to the view, so this needs a loader built with an ImageView.
        fitIntoTarget().startLoading();
    }

    /**
     * Must be called by all constructors to initialize the request creator
     */
    private void initialize() {
        // getPicassoInstance must run first: on the first call it assigns defaultConfig, which
        // setConfig reads next.
        final Picasso picasso = getPicassoInstance(context);
        imageRequest = newRequestCreator(picasso);
        setConfig(defaultConfig);
    }

    /**
     * This will create a new instance of the picasso singleton instance. This allows to cut down on the number of
     * image cache created as well as increasing memory management.
     *
     * @param context
     * @return
     */
    private static Picasso getPicassoInstance(final Context context) {
        // Double-checked lazy creation. Only the first caller's context is used, for the memory
        // check, the pool and the builder; later contexts are ignored.
        if (picassoInstance == null) {
            synchronized (GoImageLoader.class) {
                if (picassoInstance == null) {
                    defaultConfig = Bitmap.Config.ARGB_8888;
                    // Picks RGB_565 (2 bytes per pixel) before Lollipop, or when the heap above 32
                    // MB, divided by dpi, is under 130,000. Example: a 64 MB heap leaves
                    // 33,554,432 bytes, which at 320 dpi gives 104,857, so RGB_565. A 256 MB heap
                    // at 480 dpi gives 489,335, so ARGB_8888. A heap under 32 MB gives a negative
                    // value and RGB_565.
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) || (((Runtime.getRuntime().maxMemory() - (32 * 1024 * 1024)) / context.getResources().getConfiguration().densityDpi)
                            < 130000L)) {
                        defaultConfig = Bitmap.Config.RGB_565;
                    }

                    populateBitmapReuseQueue(context);
                    final Picasso.Builder builder = new Picasso.Builder(context);
                    // GoCache sends evicted artwork-sized bitmaps back into the reuse pool.
                    builder.memoryCache(new GoCache(context, EpgChannelLogoDimensionsHelper.getArtworkWidth(context), EpgChannelLogoDimensionsHelper.getArtworkHeight(context)));

                    picassoInstance = builder.build();
                }
            }
        }

        return picassoInstance;
    }

    /**
     * Skip the memory cache (usefull for urls which content has a small change over time)
     *
     * @return the instance
     */
    public GoImageLoader skipMemoryCache() {
        imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        return this;
    }

    /**
     * Disable image fade in
     *
     * @return the instance
     */
    public GoImageLoader disableImageFadeIn() {
        imageRequest.noFade();
        return this;
    }

    /**
     * @param placeholderResourceID
     * @return the instance
     */
    public GoImageLoader setPlaceholder(final Integer placeholderResourceID) {
        // 0 means no placeholder, so it is passed as a null Drawable rather than as resource id 0.
        // A null Integer fails on unboxing.
        if (placeholderResourceID == 0) {
            imageRequest.placeholder(null);
        } else {
            imageRequest.placeholder(placeholderResourceID);
        }
        return this;
    }

    /**
     * @param width
     * @param height
     * @return the instance
     */
    public GoImageLoader setResizeDimensions(final int width, final int height) {
        imageRequest.resize(width, height);
        return this;
    }

    /**
     * @return the instance
     */
    public GoImageLoader fitIntoTarget() {
        imageRequest.fit();
        return this;
    }

    /**
     * @param errorImage
     * @return the instance
     */
    public GoImageLoader setError(final Integer errorImage) {
        // null and 0 leave any previously set error image in place.
        if (errorImage != null && errorImage != 0) {
            imageRequest.error(errorImage);
        }
        return this;
    }

    /**
     * @param loadingConfig
     * @return the instance
     */
    public GoImageLoader setConfig(final Bitmap.Config loadingConfig) {
        imageRequest.config(loadingConfig);
        return this;
    }

    /**
     * @param requestTag
     * @return the instance
     */
    public GoImageLoader tag(final Object requestTag) {
        imageRequest.tag(requestTag);
        return this;
    }

    /**
     * @param transformation
     * @return the instance
     */
    public GoImageLoader setTransform(final Transformation transformation) {
        imageRequest.transform(transformation);
        return this;
    }

    /**
     * @return the instance
     */
    public GoImageLoader centerCrop() {
        imageRequest.centerCrop();
        return this;
    }

    /**
     * @param reusedBitmap
     * @return the instance
     */
    public GoImageLoader loadInBitMap(final Bitmap reusedBitmap) {
        imageRequest.loadInBitMap(reusedBitmap);
        return this;
    }

    /**
     * Starts loading the image
     */
    public void startLoading() {
        startLoading(null);
    }

    /**
     * Starts loading the image and passes an instance of the imageLoadingCallBack to notify when image
     * loading/initialization is complete.
     *
     * @param imageLoadingCallBack
     */
    public void startLoading(final ImageLoadingCallBack imageLoadingCallBack) {
        // Fading is always off before Lollipop, whether or not disableImageFadeIn was called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            imageRequest.noFade();
        }

        // The callback form always loads into targetImageView, so it needs a loader built with an
        // ImageView. Without a callback, the ImageView is used when present, and the Target
        // otherwise.
        if (imageLoadingCallBack != null) {
            imageRequest.into(targetImageView, new Callback() {

                @Override
                public void onSuccess() {
                    imageLoadingCallBack.onSuccess();

                }

                @Override
                public void onError() {
                    imageLoadingCallBack.onError();
                }
            });
        } else {
            if (targetImageView != null) {
                imageRequest.into(targetImageView);
            } else {
                imageRequest.into(target);
            }
        }

    }

    /**
     * Initialize a new image request based on the picasso instance and the current path provided. Load order of
     * preference starts with imagePath which is a valid URL, imageID which is invalid url point to resourceID and lastly
     * a dummy image. This should be rewritten in case picasso returns null requests
     *
     * @param picasso
     * @return
     */
    private RequestCreator newRequestCreator(final Picasso picasso) {
        RequestCreator imageRequest;
        // imagePath wins over imageID. With neither set, a request for the literal path
        // "dummyImage" is built, so every loader has a request to configure.
        if (imagePath != null) {
            imageRequest = picasso.load(Uri.parse(imagePath));
        } else if (imageID != null) {
            imageRequest = picasso.load(imageID);
        } else {
            imageRequest = picasso.load("dummyImage");
        }
        return imageRequest;
    }

    /**
     * Adds the requested bitmap to the reusable cache
     * 
     * @param reusedBitmap
     */
    public synchronized static void addToReuseCache(final Bitmap reusedBitmap) {
        // Immutable bitmaps are dropped. No size or config check happens here, so callers choose
        // what to add.
        if (reusedBitmap.isMutable()) {
            bitmapReuseQueue.add(reusedBitmap);
        }
    }

    /**
     * returns a previously cached reusable bitmap if available, null otherwise
     *
     * @returns Bitmap
     */
    private synchronized static Bitmap getFromReuseCache() {
        return bitmapReuseQueue.poll();
    }

    /**
     * Sets the reuse config, skips the memory cache and tries to load into a cached reusable bitmap.
     * 
     * @returns GoImageLoader with the reusable bitmap if possible
     */
    public GoImageLoader reuseBitmaps() {
        // Forces the config to match the pooled bitmaps and skips the memory cache on read and
        // write, so the loaded bitmap never enters GoCache. A later setConfig replaces this
        // config. The polled bitmap leaves the pool; if the pool is empty, the load proceeds
        // without one.
        setConfig(REUSE_CACHE_CONFIG);
        skipMemoryCache();
        final Bitmap reusedBitmap = getFromReuseCache();
        if (reusedBitmap != null) {
            loadInBitMap(reusedBitmap);
        }
        return this;
    }

    /**
     * class to extend the LRUCache in case we need to add custom logic. Currently overriding the remove method to check
     * if an item is candidate for reusing.
     */
    private static class GoCache extends LruCache {
        private int cacheableWidth;
        private int cacheableHeight;

        public GoCache(final Context context, final int cacheableWidth, final int cacheableHeight) {
            super(context);

            this.cacheableWidth = cacheableWidth;
            this.cacheableHeight = cacheableHeight;
        }

        @Override
        protected void remove(final String key) {
            // The candidate is taken before super.remove drops the entry.
            final Bitmap removedBitmap = map.get(key);

            if (canReuseBitmap(removedBitmap)) {
                addToReuseCache(removedBitmap);
            }
            super.remove(key);
        }

        /**
         * checks all flags to decided whether a bitmap can be used for recycling or not
         * presently checking for config, size and mutability.
         * 
         * @param removedBitmap
         * @return true if the bitmap can be recycled, false otherwise
         */
        private boolean canReuseBitmap(final Bitmap removedBitmap) {
            // Only bitmaps matching the artwork size, the ARGB_8888 config and mutability go back
            // to the pool, so every pooled bitmap is interchangeable.
            return removedBitmap.getHeight() == cacheableHeight && removedBitmap.getWidth() == cacheableWidth && removedBitmap.getConfig() == REUSE_CACHE_CONFIG && removedBitmap.isMutable();
        }
    }

}
