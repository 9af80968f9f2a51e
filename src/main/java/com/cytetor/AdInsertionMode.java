package com.cytetor;

/**
 * How ads are spliced into a program: none, inserted at a chop, replacing program segments, or
 * removed.
 */
public enum AdInsertionMode {
    NONE,
    INSERTION,
    REPLACEMENT,
    REMOVAL
}
