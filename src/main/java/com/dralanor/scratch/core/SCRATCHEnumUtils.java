package com.dralanor.scratch.core;

public class SCRATCHEnumUtils {

    private SCRATCHEnumUtils() {
    }

    /**
     * Finds the constant whose name() equals the given name exactly. A null or unknown name gives
     * null instead of the IllegalArgumentException of Enum.valueOf.
     */
    public static <E extends Enum<E>> E getEnum(E[] values, String name) {
        E result = null;

        if (name != null) {
            for (E value : values) {
                if (value.name().equals(name)) {
                    result = value;
                    break;
                }
            }
        }

        return result;
    }
}
