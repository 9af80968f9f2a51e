/*
 * Turns a percent-encoded string back into text: each %XX pair becomes one byte, every other char
 * is stored as one byte, and the bytes are then read as UTF-8. decode drives a cursor held in
 * instance fields, readNextChar advances it and appendChar fills the byte buffer, so each call
 * overwrites the state left by the previous one. For example, "A%42" gives 'A', then (4 << 4) + 2
 * = 66, which is 'B', so the result is "AB".
 */
package ca.evtara.fiberemote.core.http;

import java.io.UnsupportedEncodingException;

/**
 * Decodes a percent-encoded string by hand. Only uppercase hex digits are recognized.
 */
public class URIDecoder
{
    private String encodedString;
    private int encodedStringLength;
    int bufferIndex;
    char currentChar;
    private int index;
    byte[] bytes;

    public String decode(String encodedString)
    {
        String result;
        this.encodedString = encodedString;
        bufferIndex = 0;
        if (this.encodedString == null)
        {
            result = null;
        }
        else
        {
            encodedStringLength = this.encodedString.length();
            if (encodedStringLength == 0)
            {
                result = encodedString;
            }
            else
            {
                // Each loop pass consumes at least one input char and appends exactly one byte, so
                // the input length is enough room for the output.
                bytes = new byte[encodedStringLength];
                index = 0;
                // readNextChar advances the index
                while (index < encodedStringLength)
                {
                    readNextChar();
                    if (currentChar == '%')
                    {
                        // Past the end of the input, readNextChar yields char 0, which decodes as
                        // digit 0. A trailing "%4" therefore gives (4 << 4) + 0 = 64, which is
                        // '@'.
                        char firstChar = readNextChar();
                        char secondChar = readNextChar();
                        appendChar(convertToChar(firstChar, secondChar));
                    }
                    else
                    {
                        appendChar(currentChar);
                    }
                }
                // If the charset lookup throws, this empty string is what decode returns.
                result = "";
                try
                {
                    result = new String(bytes, 0, bufferIndex, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {

                }
            }
        }
        return result;
    }

    private void appendChar(char currentChar)
    {
        // The cast keeps only the low eight bits of the char.
        bytes[bufferIndex] = (byte) currentChar;
        bufferIndex++;
    }

    private char readNextChar()
    {
        if (index >= encodedStringLength)
        {
            currentChar = (char) 0;
        }
        else
        {
            currentChar = encodedString.charAt(index);
        }
        index++;
        return currentChar;
    }

    private char convertToChar(char firstChar, char secondChar)
    {
        int firstCode = getHexValueForChar(firstChar);
        int secondCode = getHexValueForChar(secondChar);
        return (char) ((firstCode << 4) + secondCode);
    }

    /**
     * Decode one character of a 2-character hex number to an int.
     *
     * @param hexDigit hex digit
     *
     * @return int value, 0 - 15, or 0 for invalid input
     */
    private int getHexValueForChar(char hexDigit)
    {
        int codePoint = 0;
        if (hexDigit >= '0' && hexDigit <= '9')
        {
            codePoint = hexDigit - '0';
        }
        else if (hexDigit >= 'A' && hexDigit <= 'F')
        {
            codePoint = hexDigit - 'A' + 10;
        }
        return codePoint;
    }
}
