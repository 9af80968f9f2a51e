package com.dralanor.scratch.core;

import java.util.Collection;

/**
 * Argument checks. Every failed check throws IllegalArgumentException, with the given message
 * when there is one.
 */
public class Validate {

    private Validate() {
    }

    /**
     * Returns the object, so a checked value can be assigned in the same statement.
     */
    public static <T> T notNull(T object) {
        return notNull(object, "The validated object is null");
    }

    public static <T> T notNull(T object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
        return object;
    }

    public static void isTrue(boolean expression) {
        isTrue(expression, "The validated expression is false");
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Fails for a null or zero-length string. A string of blanks passes.
     */
    public static String notEmpty(String string) {
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException("The validated string is empty");
        }
        return string;
    }

    public static <T extends Collection<?>> T notEmpty(T collection) {
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException("The validated collection is empty");
        }
        return collection;
    }

    /**
     * Fails for a null array or for an array holding a null element; the message names the index.
     */
    public static void noNullElements(Object[] array) {
        notNull(array);
        for (int index = 0; index < array.length; index++) {
            if (array[index] == null) {
                throw new IllegalArgumentException("The validated array contains null element at index: " + index);
            }
        }
    }
}
