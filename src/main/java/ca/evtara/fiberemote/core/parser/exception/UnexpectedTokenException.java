/*
 * Parse error that quotes the token found and the one expected in its message, along with the
 * error offset.
 */
package ca.evtara.fiberemote.core.parser.exception;

public class UnexpectedTokenException extends ParseException {
    public UnexpectedTokenException(String token, String expected, int errorOffset) {
        super("Unexpected token '" + token + "'. Was expecting '" + expected + "'.", errorOffset);
    }
}
