/*
 * Returns the smallest of one or more ints, folding Math.min over the varargs; with none it
 * returns first.
 */
package ca.evtara.fiberemote.core.utils;

/**
 * Utilities for dealing with mathematics.
 */
public class MathUtils {

    public static int min(int first, int... others)
    {
        int currentMin = first;
        for(int n : others)
        {
            currentMin = Math.min(currentMin, n);
        }
        return currentMin;
    }

}
