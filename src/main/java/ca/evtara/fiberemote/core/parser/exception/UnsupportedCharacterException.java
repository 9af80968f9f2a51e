/*
 * Parse error for a single character the input may not contain, quoted in the message with its
 * offset.
 */
package ca.evtara.fiberemote.core.parser.exception;

public class UnsupportedCharacterException extends ParseException {
    public UnsupportedCharacterException(char character, int errorOffset) {
        super("Unsupported character '" + character + "'.", errorOffset);
    }
}
