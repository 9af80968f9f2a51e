/*
 * Returns the smallest of one or more ints; with no extra arguments it returns a.
 */
package ca.evtara.fiberemote.utils;

public class MathUtils {

    public static int min(int a, int... others) {
        int currentMin = a;
        for (int value : others) {
            currentMin  = Math.min(currentMin, value);
        }
        return currentMin;
    }

}
