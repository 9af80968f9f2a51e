package com.dralanor.scratch.core.http;

/**
 * The part of a URI a value is encoded for. Each part keeps a different set of characters as they
 * are; every other character is percent-encoded.
 */
public enum SCRATCHUriComponent {
    /**
     * One segment of a path: the unreserved characters, the sub-delimiters, ':' and '@' stay, so
     * '/' is encoded and the segment stays a single segment.
     */
    PATH_SEGMENT("-._~!$&'()*+,;=:@"),
    /**
     * A query parameter name or value: only the unreserved characters stay, so '&', '=', '+' and
     * '#' cannot end the parameter.
     */
    QUERY_PARAM("-._~");

    private final String allowedPunctuation;

    SCRATCHUriComponent(String allowedPunctuation) {
        this.allowedPunctuation = allowedPunctuation;
    }

    /**
     * Letters and digits of ASCII are allowed in every component.
     */
    boolean isAllowed(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || allowedPunctuation.indexOf(c) >= 0;
    }
}
