/*
 * Checks whether a string parses as an int, using IntParser's default-returning parse.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.util.IntParser;

public class ParseUtil {

    public static boolean isInteger(String str) {
        return IntParser.strToIntWithDefault(str, Integer.MIN_VALUE) != Integer.MIN_VALUE;
    }
}
