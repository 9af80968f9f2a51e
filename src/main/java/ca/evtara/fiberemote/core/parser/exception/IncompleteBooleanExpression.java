/*
 * Parse error for a boolean expression left incomplete, with a fixed message and the caller's
 * offset.
 */
package ca.evtara.fiberemote.core.parser.exception;

public class IncompleteBooleanExpression extends ParseException {
    public IncompleteBooleanExpression(int errorOffset) {
        super("Incomplete boolean expression.", errorOffset);
    }
}
