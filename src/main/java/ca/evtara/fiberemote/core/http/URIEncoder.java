/*
 * Percent-encodes a string for one part of a URI. The text becomes UTF-8 bytes, each byte is read
 * as an unsigned value from 0 to 255, and the chosen Type decides whether it is kept as a char or
 * written as %XX with uppercase hex. Only ASCII chars pass isAllowed, so every byte of a
 * multi-byte char is escaped; "é" becomes "%C3%A9".
 */
package ca.evtara.fiberemote.core.http;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encodes strings according to the characters allowed in a given URI component.
 */
public class URIEncoder
{
    public enum Type
    {

        PATH_SEGMENT
        {
            @Override
            public boolean isAllowed(char c)
            {
                return isPchar(c);
            }
        },

        QUERY
        {
            @Override
            public boolean isAllowed(char c)
            {
                return isPchar(c) || '/' == c || '?' == c || '[' == c || ']' == c || '=' == c;
            }
        },

        /**
         * Unlike QUERY, this rejects =, + and & even though they are sub-delimiters, so "a=b&c"
         * encodes as "a%3Db%26c".
         */
        QUERY_PARAM
        {
            @Override
            public boolean isAllowed(char c)
            {
                if ('=' == c || '+' == c || '&' == c)
                {
                    return false;
                }
                else
                {
                    return isPchar(c) || '/' == c || '?' == c;
                }
            }
        };

        public abstract boolean isAllowed(char c);

        protected boolean isAlpha(char c)
        {
            return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
        }

        protected boolean isDigit(char c)
        {
            return c >= '0' && c <= '9';
        }

        protected boolean isSubDelimiter(char c)
        {
            return '!' == c || '$' == c || '&' == c || '\'' == c || '(' == c || ')' == c || '*' == c || '+' == c || ',' == c || ';' == c || '=' == c;
        }

        protected boolean isUnreserved(char c)
        {
            return isAlpha(c) || isDigit(c) || '-' == c || '.' == c || '_' == c || '~' == c;
        }

        protected boolean isPchar(char c)
        {
            return isUnreserved(c) || isSubDelimiter(c) || ':' == c || '@' == c;
        }

    }


    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String encode(String argString, Type type)
    {
        StringBuilder uri = new StringBuilder();
        try
        {
            for (byte b : argString.getBytes("UTF-8"))
            {
                char c = unsignedByteToChar(b);
                if (type.isAllowed(c))
                {
                    uri.append(c);
                }
                else
                {
                    appendEscaped(uri, c);
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this only wraps a checked exception that
            // the lookup is not expected to raise.
            throw new RuntimeException(e);
        }
        return uri.toString();
    }

    private static void appendEscaped(StringBuilder uri, char c)
    {
        // Values up to 15 get a leading zero to keep two hex digits; newline (10) becomes "%0A".
        if (c <= 15)
        {
            uri.append('%');
            uri.append('0');
            uri.append(HEX[c]);
        }
        else if (c < 255)
        {
            // The upper nibble comes first, then the lower one, so a space (32) gives HEX[2] and
            // HEX[0], "%20". A value of 255 matches neither branch, and UTF-8 output never
            // contains the byte 0xFF.
            uri.append('%');
            uri.append(HEX[(c >> 4) & 15]);
            uri.append(HEX[c & 15]);
        }
    }

    public static char unsignedByteToChar(byte b)
    {
        // Masking with 0xFF undoes sign extension, so the byte -61 (0xC3) becomes 195 rather than
        // a negative value.
        return (char) (b & 0xFF);
    }

}
