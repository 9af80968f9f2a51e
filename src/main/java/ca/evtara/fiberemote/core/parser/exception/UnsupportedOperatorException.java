/*
 * Parse error for an operator that is not supported, quoting the operator text in its message.
 */
package ca.evtara.fiberemote.core.parser.exception;

public class UnsupportedOperatorException extends ParseException {
    public UnsupportedOperatorException(String operator, int errorOffset) {
        super("Unsupported operator '" + operator + "'.", errorOffset);
    }
}
