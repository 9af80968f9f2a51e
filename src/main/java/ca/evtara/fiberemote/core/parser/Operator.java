package ca.evtara.fiberemote.core.parser;

import ca.evtara.fiberemote.core.parser.exception.ParseException;

import com.dralanor.scratch.core.Validate;

/**
 * Capable of performing evaluations between two values of any type using an {@link OperatorType} to specify the kind of operation to be performed.
 */
public final class Operator extends Token
{
    /**
     * The operator type is used to determine which operation need to be performed between the two values.
     */
    private final OperatorType operatorType;

    /**
     * The index is the position of the operator's first character.
     */
    Operator(OperatorType operatorType, int index)
    {
        super(index);
        this.operatorType = operatorType;
    }

    /**
     * Evaluate the operation specified by the {@link OperatorType} between the two specified operands.
     * 
     * @param leftOperand
     *            The operand on the left.
     * @param rightOperand
     *            The operand on the right.
     * @return True if the operation results in true.
     * @throws ParseException
     *             Thrown if a {@link ClassCastException} occurs during the evaluation.
     */
    boolean evaluate(Object leftOperand, Object rightOperand) throws ParseException
    {
        // Both operands must be non-null; Validate checks them before the operator type runs.
        Validate.notNull(leftOperand);
        Validate.notNull(rightOperand);

        // The operator's own index is the position reported in any ParseException.
        return operatorType.evaluate(leftOperand, rightOperand, getIndex());
    }
}
