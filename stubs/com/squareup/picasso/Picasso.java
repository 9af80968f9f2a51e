// Stand-in for Picasso (com.squareup.picasso): loads images in the background into ImageViews and Targets, with a memory cache, cancelling and pausing by tag.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Requests, cancels, pauses and deliveries all happen on the main thread; only reading and
 * decoding run on the loader threads. A new request for an ImageView or a Target cancels the one
 * it had (Targets count as the same when they are equal).
 */
public class Picasso {

    private static final String TAG = "Picasso";
    private static final int LOADER_THREADS = 3;

    public enum LoadedFrom {
        MEMORY,
        DISK,
        NETWORK
    }

    public static class Builder {
        private final Context context;
        private LruCache memoryCache;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder memoryCache(LruCache memoryCache) {
            if (memoryCache == null) {
                throw new IllegalArgumentException("Memory cache must not be null.");
            }
            this.memoryCache = memoryCache;
            return this;
        }

        public Picasso build() {
            return new Picasso(context, memoryCache != null ? memoryCache : new LruCache(context));
        }
    }

    final Context context;
    final LruCache cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService loaders = Executors.newFixedThreadPool(LOADER_THREADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Picasso-loader");
            thread.setDaemon(true);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    });

    /** The running or paused request of each ImageView or Target. */
    private final Map<Object, Action> actions = new HashMap<Object, Action>();
    /** ImageViews waiting for a size to fit. */
    private final Map<ImageView, DeferredRequest> deferred = new HashMap<ImageView, DeferredRequest>();
    private final Set<Object> pausedTags = new HashSet<Object>();
    /** Requests of paused tags: not started yet, or loaded and not delivered yet. */
    private final List<Action> paused = new ArrayList<Action>();

    Picasso(Context context, LruCache cache) {
        this.context = context;
        this.cache = cache;
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(this, uri, 0);
    }

    /** A path is a URL or a file path; null loads nothing and shows the placeholder. */
    public RequestCreator load(String path) {
        if (path == null) {
            return new RequestCreator(this, null, 0);
        }
        if (path.trim().length() == 0) {
            throw new IllegalArgumentException("Path must not be empty.");
        }
        return load(Uri.parse(path));
    }

    public RequestCreator load(int resourceId) {
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource id must not be 0.");
        }
        return new RequestCreator(this, null, resourceId);
    }

    public void cancelRequest(ImageView view) {
        cancel(view);
        DeferredRequest request = deferred.remove(view);
        if (request != null) {
            request.cancel();
        }
    }

    public void cancelRequest(Target target) {
        cancel(target);
    }

    /** Requests with this tag neither start nor deliver until resumeTag. */
    public void pauseTag(Object tag) {
        pausedTags.add(tag);
    }

    public void resumeTag(Object tag) {
        if (!pausedTags.remove(tag)) {
            return;
        }
        List<Action> resumed = new ArrayList<Action>();
        for (Iterator<Action> it = paused.iterator(); it.hasNext(); ) {
            Action action = it.next();
            if (tag.equals(action.tag)) {
                it.remove();
                resumed.add(action);
            }
        }
        for (Action action : resumed) {
            if (action.loaded) {
                deliver(action);
            } else {
                start(action);
            }
        }
    }

    void defer(ImageView view, RequestCreator creator, Callback callback) {
        DeferredRequest request = new DeferredRequest(this, view, creator, callback);
        deferred.put(view, request);
        view.getViewTreeObserver().addOnPreDrawListener(request);
    }

    void enqueue(Action action) {
        actions.put(action.key, action);
        if (action.tag != null && pausedTags.contains(action.tag)) {
            paused.add(action);
        } else {
            start(action);
        }
    }

    private void start(final Action action) {
        action.future = loaders.submit(new Runnable() {
            @Override
            public void run() {
                BitmapLoader.Result result = null;
                Exception error = null;
                try {
                    result = BitmapLoader.load(context, action.request);
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final BitmapLoader.Result loaded = result;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        complete(action, loaded, failure);
                    }
                });
            }
        });
    }

    private void complete(Action action, BitmapLoader.Result result, Exception error) {
        if (action.cancelled) {
            return;
        }
        if (result != null && action.request.writeMemory) {
            cache.set(action.request.key, result.bitmap);
        }
        if (error != null) {
            Log.w(TAG, "Image load failed: " + action.request.key, error);
        }
        action.loaded = true;
        action.result = result;
        if (action.tag != null && pausedTags.contains(action.tag)) {
            paused.add(action);
        } else {
            deliver(action);
        }
    }

    private void deliver(Action action) {
        if (actions.get(action.key) == action) {
            actions.remove(action.key);
        }
        if (action.result != null) {
            action.complete(action.result.bitmap, action.result.from);
        } else {
            action.error();
        }
    }

    private void cancel(Object key) {
        Action action = actions.remove(key);
        if (action != null) {
            action.cancelled = true;
            paused.remove(action);
            if (action.future != null) {
                action.future.cancel(false);
            }
        }
    }

    abstract static class Action {
        final Picasso picasso;
        final Object key;
        final Request request;
        final Object tag;
        final int errorResId;
        Future<?> future;
        boolean cancelled;
        boolean loaded;
        BitmapLoader.Result result;

        Action(Picasso picasso, Object key, Request request, Object tag, int errorResId) {
            this.picasso = picasso;
            this.key = key;
            this.request = request;
            this.tag = tag;
            this.errorResId = errorResId;
        }

        abstract void complete(Bitmap bitmap, LoadedFrom from);

        abstract void error();
    }

    static final class ImageViewAction extends Action {
        private final ImageView view;
        private final boolean noFade;
        private final Callback callback;

        ImageViewAction(Picasso picasso, ImageView view, Request request, Object tag, boolean noFade, int errorResId, Callback callback) {
            super(picasso, view, request, tag, errorResId);
            this.view = view;
            this.noFade = noFade;
            this.callback = callback;
        }

        @Override
        void complete(Bitmap bitmap, LoadedFrom from) {
            PicassoDrawable.setBitmap(view, picasso.context, bitmap, from, noFade, false);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        /** Shows the error image if one was set; otherwise the placeholder stays. */
        @Override
        void error() {
            if (errorResId != 0) {
                view.setImageResource(errorResId);
            }
            if (callback != null) {
                callback.onError();
            }
        }
    }

    static final class TargetAction extends Action {
        private final Target target;

        TargetAction(Picasso picasso, Target target, Request request, Object tag, int errorResId) {
            super(picasso, target, request, tag, errorResId);
            this.target = target;
        }

        @Override
        void complete(Bitmap bitmap, LoadedFrom from) {
            target.onBitmapLoaded(bitmap, from);
        }

        @Override
        void error() {
            Drawable errorDrawable = errorResId != 0 ? picasso.context.getDrawable(errorResId) : null;
            target.onBitmapFailed(errorDrawable);
        }
    }

    /** Starts a fit() request once its ImageView has a size. */
    private static final class DeferredRequest implements ViewTreeObserver.OnPreDrawListener {
        private final Picasso picasso;
        private final ImageView view;
        private final RequestCreator creator;
        private final Callback callback;

        DeferredRequest(Picasso picasso, ImageView view, RequestCreator creator, Callback callback) {
            this.picasso = picasso;
            this.view = view;
            this.creator = creator;
            this.callback = callback;
        }

        @Override
        public boolean onPreDraw() {
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                picasso.deferred.remove(view);
                creator.into(view, callback);
            }
            return true;
        }

        void cancel() {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
    }
}
