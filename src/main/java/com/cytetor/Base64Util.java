package com.cytetor;

import java.util.Base64;

/**
 * Base64 text as the DRM messages, keys and ad payloads carry it.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    /**
     * Line breaks in the text are skipped. Text that is not base64 gives null.
     */
    public static byte[] decode(byte[] text) {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
