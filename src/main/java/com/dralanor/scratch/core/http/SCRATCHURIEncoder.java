package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHCharsets;
import com.dralanor.scratch.core.Validate;

/**
 * Percent-encoding (RFC 3986) of a value for one URI component. The value is encoded as UTF-8 and
 * every byte outside the component's allowed characters becomes %XX with upper-case hex digits, so
 * "a b/é" gives "a%20b%2F%C3%A9" as a path segment.
 */
public class SCRATCHURIEncoder {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private SCRATCHURIEncoder() {
    }

    public static String encode(String value, SCRATCHUriComponent component) {
        Validate.notNull(value, "Cannot encode a null value");
        Validate.notNull(component);

        StringBuilder encoded = new StringBuilder(value.length());
        byte[] bytes = value.getBytes(SCRATCHCharsets.UTF_8);
        for (byte b : bytes) {
            char c = (char) (b & 0xFF);
            if (c < 0x80 && component.isAllowed(c)) {
                encoded.append(c);
            } else {
                encoded.append('%');
                encoded.append(HEX_DIGITS[(b >> 4) & 0x0F]);
                encoded.append(HEX_DIGITS[b & 0x0F]);
            }
        }
        return encoded.toString();
    }
}
