package com.cytetor;

/**
 * No explicit codes are given. ordinal() follows declaration order, so inserting or reordering
 * constants shifts it.
 */
public enum PlayerErrorCode {
    NO_ERROR,
    API,
    INTERNAL,
    NOT_SUPPORT,
    GENERAL,
    SYSTEM,
    CONTENT_ERROR,
    PROTOCOL,
    NETWORK,
    BASE,
    AUTH,
    DOWNLOADER
}
