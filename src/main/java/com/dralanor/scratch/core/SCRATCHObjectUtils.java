package com.dralanor.scratch.core;

public class SCRATCHObjectUtils {

    private SCRATCHObjectUtils() {
    }

    /**
     * Two nulls are equal; a null never equals a non-null value. Otherwise a.equals(b) decides.
     */
    public static boolean nullSafeObjectEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
