package ca.evtara.fiberemote.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bounded caches that forget their oldest entry first.
 */
public class FIFOCacheFactory
{
    /**
     * A thread-safe map that keeps at most maxSize entries, dropping the one put first when full.
     */
    public static <K, V> Map<K, V> createFIFOCacheMap(final int maxSize)
    {
        return Collections.synchronizedMap(new LinkedHashMap<K, V>()
        {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
            {
                return size() > maxSize;
            }
        });
    }
}
