package com.dralanor.coffeeshop.crema.util;

/**
 * This class provides a set of methods for String business logic.
 */
public class StringUtil {

    /**
     * Returns true if the string is null or 0-length.
     *
     * @param string the string to be examined
     * @return true if string is null or 0-length
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Truncates a string given a specified ellipsis.
     *
     * @param originalString string to truncate
     * @param maxLength      maximum returned size
     * @param ellipsis       ellipsis to append if truncated
     * @return a truncated string if necessary.
     */
    public static String truncate(String originalString, int maxLength, String ellipsis) {
        if (ellipsis == null) {
            throw new IllegalArgumentException("ellipsis cannot be null");
        }

        int ellipsisLength = ellipsis.length();

        // A negative maxLength always fails here, because an ellipsis length is never below zero.
        if (ellipsisLength > maxLength) {
            throw new IllegalArgumentException("ellipsis length cannot be larger than maxLength");
        }

        if (!isNullOrEmpty(originalString)) {
            int originalStringLength = originalString.length();

            if (maxLength >= 0 && originalStringLength > maxLength) {
                // Since the string is longer than maxLength, the second operand is always the
                // smaller one. Example: "hello world", maxLength 8, ellipsis "..." keeps 5 chars,
                // giving "hello..." (length 8).
                int min = Math.min(originalStringLength - ellipsisLength, maxLength - ellipsisLength);
                originalString = originalString.substring(0, min) + ellipsis;
            }
        }

        return originalString;
    }
}
