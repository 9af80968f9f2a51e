package ca.evtara.fiberemote.core;

/**
 * Static int helpers only.
 */
public final class IntegerUtils
{
    private IntegerUtils()
    {
    }

    /**
     * Compares two ints without the overflow of a subtraction: negative, zero or positive as lhs is
     * below, equal to or above rhs.
     */
    public static int compareInts(int lhs, int rhs)
    {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
