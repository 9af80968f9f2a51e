package com.dralanor.scratch.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SCRATCHCollectionUtils {

    private SCRATCHCollectionUtils() {
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }

    /**
     * A null list gives an immutable empty list, any other list is returned as is.
     */
    public static <T> List<T> nullSafeList(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static <K, V> Map<K, V> nullSafeMap(Map<K, V> map) {
        return map == null ? Collections.<K, V>emptyMap() : map;
    }

    /**
     * Adds every element of source to target and returns target; a null target is replaced by a
     * new list, and a null source adds nothing.
     */
    public static <T> List<T> safeAddAll(List<T> target, Collection<? extends T> source) {
        List<T> result = target != null ? target : new ArrayList<T>();
        if (source != null) {
            result.addAll(source);
        }
        return result;
    }

    /**
     * The first element in iteration order. Throws when the collection is empty; use firstOrNull
     * when that can happen.
     */
    public static <T> T first(Collection<T> collection) {
        Validate.isTrue(isNotEmpty(collection), "Cannot get the first element of an empty collection");
        return collection.iterator().next();
    }

    /**
     * Null for a null or empty collection.
     */
    public static <T> T firstOrNull(Collection<T> collection) {
        return isNullOrEmpty(collection) ? null : collection.iterator().next();
    }

    public static <T> T last(Collection<T> collection) {
        Validate.isTrue(isNotEmpty(collection), "Cannot get the last element of an empty collection");
        return lastElement(collection);
    }

    public static <T> T lastOrNull(Collection<T> collection) {
        return isNullOrEmpty(collection) ? null : lastElement(collection);
    }

    private static <T> T lastElement(Collection<T> collection) {
        T result;
        if (collection instanceof List) {
            List<T> list = (List<T>) collection;
            result = list.get(list.size() - 1);
        } else {
            Iterator<T> iterator = collection.iterator();
            result = iterator.next();
            while (iterator.hasNext()) {
                result = iterator.next();
            }
        }
        return result;
    }

    /**
     * Views a list of a subtype as a list of its super type. Every element is checked against the
     * class, so the returned list is safe to read as List<T>. A null list gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> castToSuperType(List<? extends T> list, Class<T> superType) {
        if (list != null) {
            for (Object element : list) {
                Validate.isTrue(element == null || superType.isInstance(element), "Element is not a " + superType.getName() + ": " + element);
            }
        }
        return (List<T>) list;
    }
}
