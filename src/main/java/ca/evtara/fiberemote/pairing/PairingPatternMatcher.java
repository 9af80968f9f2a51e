/*
 * Succeeds only when the regular expression matches the whole string; a match on part of the
 * string returns false.
 */
package ca.evtara.fiberemote.pairing;

import ca.evtara.fiberemote.core.validator.PatternMatcher;

public class PairingPatternMatcher implements PatternMatcher
{
    @Override
    public boolean match(String targetRegularExpression, String stringToMatch)
    {
        return stringToMatch.matches(targetRegularExpression);
    }
}
