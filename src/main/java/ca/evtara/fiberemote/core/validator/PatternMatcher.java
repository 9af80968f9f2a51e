package ca.evtara.fiberemote.core.validator;

/**
 * Interface to determine if a string match a pattern
 */
public interface PatternMatcher
{
    /**
     * Check if the string stringToCheck match the given pattern
     * @param pattern : A string representing the pattern to match
     * @param stringToCheck : The string in which we want to search the pattern
     * @return true if the pattern match the given string, false otherwise
     */
    boolean match(String pattern, String stringToCheck);
}
