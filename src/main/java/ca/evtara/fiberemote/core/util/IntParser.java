package ca.evtara.fiberemote.core.util;

/**
 * Parses an Integer from a String.
 */
public class IntParser {

    /**
     * Attempts to parse and integer, with specific default behaviour.
     * If the string contains any invalid character, or is null or empty, defaultValue is returned.
     * 
     * Otherwise, the integer represented by the str is returned.
     * Only a leading hyphen is accepted as a sign; any other sign or symbol
     * returns defaultValue.
     * 
     * @param str, the string you want to parse. Suggestion, trim for extra whitespace.
     * @param defaultValue, the value return if the string str contains any invalid characters.
     * @return the extracted integer, otherwise defaultValue if the string str contains 
     *         any invalid characters 
     */
    public static int strToIntWithDefault(CharSequence str, int defaultValue)
    {
        if(str == null || str.length() == 0)
        {
            return defaultValue;
        }
        
        // Only the standard hyphen is accepted as a negative sign.
        final int HYPHEN_CHAR = '-';
        final int ASCII_ZERO = '0';
        final int ASCII_NINE = '9';
        
        int result = 0;
        
        boolean isNegative = false;
        
        int arrayLen = str.length();
        int currentCharValue;
        for(int i = 0; i < arrayLen; i++)
        {
            // Characters are compared by code value, so only ASCII '0' to '9' count as digits.
            currentCharValue = str.charAt(i);
            // Everything below '0', such as '+', a space or '.', lands here.
            if(currentCharValue < ASCII_ZERO)
            {
                // First char can be a Hyphen, which specifies negative values
                if(i == 0 && currentCharValue == HYPHEN_CHAR && arrayLen > 1)
                {
                    isNegative = true;
                    continue;
                }
                else
                {
                    // No other symbols allowed.
                    return defaultValue;
                }
            }
            
            // Letters and non-ASCII digits both return defaultValue.
            if(currentCharValue > ASCII_NINE)
            {
                // Not a digit.
                return defaultValue;
            }

            // Shift existing digits up by the current base and append next digit.
            result *= 10;
            // Example: "42" gives 0*10+4 = 4, then 4*10+2 = 42. There is no range check, so too
            // many digits wrap around the int range.
            result += (currentCharValue - ASCII_ZERO);
        }
        
        // If the number had a hyphen in the front, it is negative.
        return isNegative ? -result : result;
    }
}
