package ca.evtara.fiberemote.core.parser;

import ca.evtara.fiberemote.core.parser.exception.ParseException;

/**
 * Defines the different operation types that can be performed between two values. See specific operators for details.
 */
public enum OperatorType
{
    AND
    {
        @Override
        boolean internalEvaluate(Object leftOperand, Object rightOperand)
        {
            // Operands are cast only as Java needs them. With "a && 'x'", if a is false the string
            // is never cast and the result is false; if a is true the cast throws.
            return (Boolean) leftOperand && (Boolean) rightOperand;
        }
    },
    OR
    {
        @Override
        boolean internalEvaluate(Object leftOperand, Object rightOperand)
        {
            return (Boolean) leftOperand || (Boolean) rightOperand;
        }
    },
    EQUAL
    {
        @Override
        boolean internalEvaluate(Object leftOperand, Object rightOperand)
        {
            // Compares with the left operand's equals, so no type is required. Comparing a Boolean
            // mapping with 'yes' is simply false, not an error.
            return leftOperand.equals(rightOperand);
        }
    },
    NOT_EQUAL
    {
        @Override
        boolean internalEvaluate(Object leftOperand, Object rightOperand)
        {
            return !leftOperand.equals(rightOperand);
        }
    };

    /**
     * Only ClassCastException becomes a ParseException; any other exception propagates unchanged.
     */
    boolean evaluate(Object leftOperand, Object rightOperand, int index) throws ParseException
    {
        try
        {
            return internalEvaluate(leftOperand, rightOperand);
        }
        catch (ClassCastException e)
        {
            // A logical operator was applied to an operand that is not a Boolean.
            throw new ParseException(e, index);
        }
    }

    /**
     * Internally evaluate the specified operands using the {@link OperatorType}.
     * 
     * @param leftOperand
     *            The operand on the left.
     * @param rightOperand
     *            The operand on the right.
     * @return True if the result of the operation is true.
     */
    abstract boolean internalEvaluate(Object leftOperand, Object rightOperand);

}
