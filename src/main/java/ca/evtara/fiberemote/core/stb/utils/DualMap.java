package ca.evtara.fiberemote.core.stb.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A one-to-one map that is looked up both ways: by key and by value. Putting a pair replaces any
 * pair that held the same key or the same value, so each side stays unique.
 */
public class DualMap<K, V>
{
    private final Map<K, V> valuesByKey = new HashMap<K, V>();
    private final Map<V, K> keysByValue = new HashMap<V, K>();

    public void put(K key, V value)
    {
        V oldValue = valuesByKey.remove(key);
        if (oldValue != null)
        {
            keysByValue.remove(oldValue);
        }
        K oldKey = keysByValue.remove(value);
        if (oldKey != null)
        {
            valuesByKey.remove(oldKey);
        }
        valuesByKey.put(key, value);
        keysByValue.put(value, key);
    }

    /**
     * The value paired with key, or null when there is none.
     */
    public V getValueForKey(K key)
    {
        return valuesByKey.get(key);
    }

    /**
     * The key paired with value, or null when there is none.
     */
    public K getKeyForValue(V value)
    {
        return keysByValue.get(value);
    }
}
