package com.dralanor.scratch.core;

public class SCRATCHStringUtils {

    private SCRATCHStringUtils() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmpty(String string) {
        return !isNullOrEmpty(string);
    }

    /**
     * Blank means null, empty or only whitespace, so "  " is blank but " a " is not.
     */
    public static boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    /**
     * A null string gives "", any other string is returned as is.
     */
    public static String defaultString(String string) {
        return string == null ? "" : string;
    }
}
