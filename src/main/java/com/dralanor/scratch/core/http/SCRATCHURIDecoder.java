package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHCharsets;

import java.io.ByteArrayOutputStream;

/**
 * Reverses SCRATCHURIEncoder: every %XX sequence becomes its byte and the bytes are read as UTF-8.
 * '+' stays '+', and a '%' not followed by two hex digits is kept as it is.
 */
public class SCRATCHURIDecoder {

    /**
     * A null value gives null.
     */
    public String decode(String value) {
        if (value == null || value.indexOf('%') < 0) {
            return value;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream(value.length());
        int index = 0;
        while (index < value.length()) {
            int escapedByte = index + 2 < value.length() && value.charAt(index) == '%' ? escapedByteAt(value, index + 1) : -1;
            if (escapedByte >= 0) {
                bytes.write(escapedByte);
                index += 3;
            } else {
                // Anything else is copied as its UTF-8 bytes; a surrogate pair is copied whole.
                int codePoint = value.codePointAt(index);
                byte[] charBytes = new String(Character.toChars(codePoint)).getBytes(SCRATCHCharsets.UTF_8);
                bytes.write(charBytes, 0, charBytes.length);
                index += Character.charCount(codePoint);
            }
        }
        return new String(bytes.toByteArray(), SCRATCHCharsets.UTF_8);
    }

    /**
     * The byte written by the two hex digits at index, or -1 when they are not two hex digits.
     */
    private static int escapedByteAt(String value, int index) {
        int high = hexValue(value.charAt(index));
        int low = hexValue(value.charAt(index + 1));
        return high < 0 || low < 0 ? -1 : (high << 4) | low;
    }

    private static int hexValue(char c) {
        int result = -1;
        if (c >= '0' && c <= '9') {
            result = c - '0';
        } else if (c >= 'a' && c <= 'f') {
            result = c - 'a' + 10;
        } else if (c >= 'A' && c <= 'F') {
            result = c - 'A' + 10;
        }
        return result;
    }
}
