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
    DOWNLOADER;

    /** the code the player reports for this error: its position in the list */
    public final int code = ordinal();
    /** the error in words */
    public final String detail = name().toLowerCase().replace('_', ' ') + " error";

    /** the error of a player code; codes outside the list are GENERAL */
    public static PlayerErrorCode fromCode(int code) {
        PlayerErrorCode[] all = values();
        return code >= 0 && code < all.length ? all[code] : GENERAL;
    }
}
