package ca.evtara.fiberemote.core.parser;

import ca.evtara.fiberemote.core.parser.exception.ParseException;

/**
 * Used by a <code>ExpressionParser</code> to evaluate an expression to a result.
 */
public interface Evaluable
{
    /**
     * Evaluate this object into a result.
     * 
     * @return The result value of this object once evaluated.
     * @throws ParseException
     *             Thrown if an error happened during the evaluation.
     */
    Object evaluate() throws ParseException;
}
