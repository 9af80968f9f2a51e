/*
 * Builds one binary expression node from tokens in left-operand, operator, right-operand order,
 * and evaluates it recursively. When a fourth token arrives, the full node is folded into a new
 * left operand. As a result, a chain such as a && b || c groups strictly left to right as ((a &&
 * b) || c), with no operator precedence. A node holding only a left operand evaluates to that
 * operand, which is how single literals and parenthesized groups work. Any other partial state
 * throws IncompleteBooleanExpression.
 */
package ca.evtara.fiberemote.core.parser;

import ca.evtara.fiberemote.core.parser.exception.IncompleteBooleanExpression;
import ca.evtara.fiberemote.core.parser.exception.ParseException;
import ca.evtara.fiberemote.core.parser.exception.UnexpectedTokenException;

/**
 * Evaluable containing <code>Evaluable</code> operands and an <code>Operator</code>.
 */
public final class BooleanExpression extends Token implements Evaluable
{
    private Evaluable leftOperand;
    private Evaluable rightOperand;
    private Operator operator;

    /**
     * Empty node; ExpressionParser creates one as the root at index 0 and one for each opening
     * parenthesis, then fills it through addToken.
     */
    BooleanExpression(int index)
    {
        super(index);
    }

    /**
     * Used only by the fold in addToken, to wrap an already complete triple.
     */
    BooleanExpression(int index, Evaluable leftOperand, Evaluable rightOperand, Operator operator)
    {
        super(index);
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
        this.operator = operator;
    }

    @Override
    public Object evaluate() throws ParseException
    {
        if (leftOperand != null && operator == null && rightOperand == null)
        {
            return leftOperand.evaluate();
        }
        else if (leftOperand != null && operator != null && rightOperand != null)
        {
            // Both operands are evaluated before the operator runs, so there is no short-circuit.
            // In false && x, x is still evaluated, and an unmapped x still throws.
            return operator.evaluate(leftOperand.evaluate(), rightOperand.evaluate());
        }
        else
        {
            // Reached with nothing set, as for empty input or "()", or with an operator but no
            // right operand, as for "a &&".
            throw new IncompleteBooleanExpression(this.getIndex());
        }
    }

    /**
     * Add the specified <code>Token</code> to this <code>BooleanExpression</code>, by assigning the <code>Evaluable</code> and
     * <code>Operator</code> values in the order in which they are added.
     * 
     * @param token
     *            The <code>Token</code> to add.
     * @throws UnexpectedTokenException
     *             Thrown if the token is not the expected type. (i.e. <code>Evaluable</code>
     *             instead of <code>Operator</code>)
     */
    void addToken(Token token) throws ParseException
    {
        if (leftOperand == null)
        {
            if (token instanceof Evaluable)
            {
                leftOperand = (Evaluable) token;
            }
            else
            {
                throw new UnexpectedTokenException(token.getClass().getSimpleName(), Literal.class.getSimpleName() + " or " + BooleanExpression.class.getSimpleName(), token.getIndex());
            }
        }
        else if (operator == null)
        {
            if (token instanceof Operator)
            {
                operator = (Operator) token;
            }
            else
            {
                throw new UnexpectedTokenException(token.getClass().getSimpleName(), Operator.class.getSimpleName(), token.getIndex());
            }
        }
        else if (rightOperand == null)
        {
            if (token instanceof Evaluable)
            {
                rightOperand = (Evaluable) token;
            }
            else
            {
                throw new UnexpectedTokenException(token.getClass().getSimpleName(), Literal.class.getSimpleName() + " or " + BooleanExpression.class.getSimpleName(), token.getIndex());
            }
        }
        else
        {
            // For a == b && c, after a, == and b the node is full. When && arrives, the left
            // operand becomes (a == b), the operator and right operand are cleared, and the
            // recursive call stores && as the operator. c then fills the right operand. The new
            // node keeps this node's index.
            leftOperand = new BooleanExpression(this.getIndex(), leftOperand, rightOperand, operator);
            rightOperand = null;
            operator = null;
            addToken(token);
        }
    }
}
