/*
 * Keeps cached values in process memory in an Android LruCache of at most 100 entries, evicting
 * the least recently used entry beyond that.
 */
package ca.evtara.fiberemote.app.cache;

import android.util.LruCache;

public class VolatileCacheService implements CacheService {
    private final LruCache<Object, Object> cache = new LruCache<Object, Object>(100);

    @Override
    public void put(Object key, Object value) {
        // Null values are never stored, so a null from get means the key is absent.
        if (value != null) {
            cache.put(key, value);
        }
    }

    @Override
    public Object get(Object key) {
        if (key == null || !contains(key)) {
            return null;
        }

        return cache.get(key);
    }

    @Override
    public boolean contains(Object key) {
        if (key == null) {
            return false;
        }

        return cache.get(key) != null;
    }
}
