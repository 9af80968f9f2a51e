/*
 * Converts between text keys and SCRATCHKeyType entries, and between key lists and comma-separated
 * strings. fromKey matches a single key against an array while ignoring case, and falls back to a
 * default. convertFromString instead matches through an exact-case map and drops keys it does not
 * know. convertToString and convertFromString both split and join on commas with no escaping.
 */
package com.dralanor.scratch.core.entity;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SCRATCHKeyTypeMapper {
    /**
     * Returns the first entry whose key equals the argument ignoring case, or null when none
     * matches; a null key also yields null because equalsIgnoreCase(null) is false.
     */
    private static <T extends SCRATCHKeyType> T fromKey(String key, T[] keyTypes) {
        T result = null;

        for (T keyType : keyTypes) {
            if (keyType.getKey().equalsIgnoreCase(key)) {
                result = keyType;
                break;
            }
        }

        return result;
    }

    public static <T extends SCRATCHKeyType> T fromKey(String key, T[] keyTypes, T defaultType) {
        T result = fromKey(key, keyTypes);

        if (result == null) {
            result = defaultType;
        }

        return result;
    }

    /**
     * Values are compared by identity, which works for enum constants; returns the key of the
     * first entry holding the value, or null if none does.
     */
    public static <T extends Enum> String toKey(T value, SCRATCHKeyTypeWithValue<T>[] keyTypes) {
        for (SCRATCHKeyTypeWithValue<T> keyType : keyTypes) {
            if (keyType.getValue() == value) {
                return keyType.getKey();
            }
        }

        return null;
    }

    /**
     * Keys are written as-is in iteration order, e.g. entries with keys a and b give "a,b"; an
     * empty collection gives an empty string.
     */
    public static <T extends SCRATCHKeyType> String convertToString(Collection<T> keyTypeList) {
        StringBuilder result = new StringBuilder();

        for (T keyType : keyTypeList) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(keyType.getKey());
        }

        return result.toString();
    }

    public static <T extends SCRATCHKeyType> List<T> convertFromString(String serializedList, T[] keyTypes) {
        ArrayList<T> result = new ArrayList<>();
        // A null input returns an empty list rather than null.
        if (serializedList != null) {
            // Build the dictionary mapping key strings to SCRATCHKeyType instances.
            Map<String, T> keyTypeMap = new HashMap<>();

            for (T keyType : keyTypes) {
                // Lookup here is case-sensitive, unlike fromKey; if two entries share a key, the
                // later one in the array wins.
                keyTypeMap.put(keyType.getKey(), keyType);
            }

            String[] keys = splitString(serializedList);

            result.ensureCapacity(keys.length);

            // Unknown or empty keys are skipped and duplicates are kept, so "a,x,a" with only a
            // known gives [a, a].
            for (String key : keys) {
                T keyType = keyTypeMap.get(key);

                if (keyType != null) {
                    result.add(keyType);
                }
            }
        }

        return result;
    }

    public static Set<String> keySetFromString(String serializedList) {
        Set<String> keyTypeStrings = new HashSet<>();

        // Null or empty input gives an empty set; duplicate keys collapse, and "a,,b" yields a, b
        // and an empty string.
        if (!SCRATCHStringUtils.isNullOrEmpty(serializedList)) {
            String[] keys = splitString(serializedList);
            keyTypeStrings.addAll(Arrays.asList(keys));
        }

        return keyTypeStrings;
    }

    private static String[] splitString(String serializedList) {
        // String.split drops trailing empty strings and does not trim, so "a,b," gives two keys
        // and " a" keeps its space.
        return serializedList.split(",");
    }
}
