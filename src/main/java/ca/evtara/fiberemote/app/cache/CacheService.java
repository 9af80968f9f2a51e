package ca.evtara.fiberemote.app.cache;

/**
 * Key-value cache contract. get returns null when nothing is stored under a key, so callers cannot
 * tell a stored null from a miss.
 */
public interface CacheService {

    /**
     * Naively put an object in the cache. If there is already an object with the same key in the cache,
     * it will be replaced without warning.
     * @param key Object used as the key to store the cached object.
     * @param value Object to store in the cache.
     */
    void put(Object key, Object value);

    /**
     * Get the object previously put in the cache.
     * @param key Object used as the key to store the cached object.
     * @return The object or null if it's not there.
     */
    Object get(Object key);

    /**
     * Check if the cache contains an object with key
     * @param key Object used as the key to store the cached object.
     * @return true if an object with key is present in the cache, false otherwise.
     */

    boolean contains(Object key);
}
