package ca.evtara.fiberemote.core.util;

import java.util.Arrays;

/**
 * Maps int keys to objects without boxing the keys: the keys stay sorted in an int array and are
 * found by binary search (the pure Java counterpart of Android's SparseArray).
 */
public class SparseArray<E>
{
    private int[] keys = new int[10];
    private Object[] values = new Object[10];
    private int size;

    /**
     * The object mapped to key, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public E get(int key)
    {
        int index = Arrays.binarySearch(keys, 0, size, key);
        return index >= 0 ? (E) values[index] : null;
    }

    /**
     * Maps key to value, replacing the previous mapping of key if there was one.
     */
    public void put(int key, E value)
    {
        int index = Arrays.binarySearch(keys, 0, size, key);
        if (index >= 0)
        {
            values[index] = value;
            return;
        }
        index = ~index;
        if (size == keys.length)
        {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(keys, index, keys, index + 1, size - index);
        System.arraycopy(values, index, values, index + 1, size - index);
        keys[index] = key;
        values[index] = value;
        size++;
    }
}
