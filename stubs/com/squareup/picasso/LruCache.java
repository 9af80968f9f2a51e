// Stand-in for Picasso's LruCache (com.squareup.picasso): the memory cache of loaded bitmaps; evictions go through remove(String) so a subclass sees them.
package com.squareup.picasso;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public class LruCache {

    /** Key to bitmap, least recently used first. */
    protected final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);

    private final int maxSize;
    private int size;

    /**
     * Holds up to about a seventh of the memory the system grants the app.
     */
    public LruCache(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.maxSize = (int) (1024L * 1024L * activityManager.getMemoryClass() / 7);
    }

    synchronized Bitmap get(String key) {
        return map.get(key);
    }

    synchronized void set(String key, Bitmap bitmap) {
        Bitmap previous = map.put(key, bitmap);
        size += bitmap.getAllocationByteCount();
        if (previous != null) {
            size -= previous.getAllocationByteCount();
        }
        // least recently used first, until the cache fits
        while (size > maxSize && !map.isEmpty()) {
            remove(map.keySet().iterator().next());
        }
    }

    /**
     * Drops the entry for key, if any. Also called for each eviction, with the lock held.
     */
    protected synchronized void remove(String key) {
        Bitmap removed = map.remove(key);
        if (removed != null) {
            size -= removed.getAllocationByteCount();
        }
    }
}
