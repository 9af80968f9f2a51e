package ca.evtara.fiberemote.core.parser;

/**
 * Represent an element that can be contained in an expression to be parsed.
 */
public class Token
{
    /**
     * Position in the input where this token starts, used as the error position in ParseException.
     * A folded BooleanExpression reuses its parent's index.
     */
    private final int index;

    Token(int index)
    {
        this.index = index;
    }

    /**
     * Return the index in the expression where this token was found.
     * 
     * @return The index in the expression where this token was found.
     */
    public int getIndex()
    {
        return index;
    }
}
