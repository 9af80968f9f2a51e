package ca.evtara.fiberemote.core.parser.exception;

/**
 * An expression that can't be parsed or evaluated, with the position in the input where it
 * failed (getErrorOffset).
 */
public class ParseException extends java.text.ParseException
{
    public ParseException(String message, int errorOffset)
    {
        super(message, errorOffset);
    }

    /**
     * Wraps the failure that stopped the evaluation at that position.
     */
    public ParseException(Throwable cause, int errorOffset)
    {
        super(String.valueOf(cause), errorOffset);
        initCause(cause);
    }
}
