package com.dralanor.scratch.core.http;

/**
 * URL helpers for the HTTP operations.
 */
public class SCRATCHUrlUtils {

    private SCRATCHUrlUtils() {
    }

    /**
     * A URL is absolute when it starts with a scheme followed by "://", as in
     * "https://host/path"; "/path" and "path" are relative. Null counts as relative.
     */
    public static boolean isRelativeUrl(String url) {
        return url == null || !url.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*");
    }
}
