/*
 * Pattern for pairing names: one letter from any script, then up to 14 letters, decimal digits,
 * apostrophes, hyphens or whitespace, so at most 15 characters.
 */
package ca.evtara.fiberemote.core.pairing.validator;

import ca.evtara.fiberemote.core.validator.AbstractInputValidator;
import ca.evtara.fiberemote.core.validator.PatternMatcher;

public class PairingNameInputValidator extends AbstractInputValidator
{
    public PairingNameInputValidator(PatternMatcher patternMatcher)
    {
        super(patternMatcher, "^[\\p{L}]{1}[\\p{L}\\p{Nd}\\'\\-\\s]{0,14}");
    }
}
