/*
 * Parse error for a literal the parser cannot recognize, quoting the literal in the message.
 */
package ca.evtara.fiberemote.core.parser.exception;

public class UnrecognizedLiteralException extends ParseException {
    public UnrecognizedLiteralException(String literal, int errorOffset) {
        super("Unrecognized literal '" + literal + "'.", errorOffset);
    }
}
