package ca.evtara.fiberemote.core.validator;

/**
 * Abstract class to validate user inputs by using a pattern
 */
public abstract class AbstractInputValidator
{
    /**
     * The pattern is fixed at construction. Every isValid call reuses it, and null handling is
     * left to the matcher.
     */
    protected final PatternMatcher patternMatcher;
    protected final String pattern;

    public AbstractInputValidator(PatternMatcher patternMatcher, String pattern)
    {
        this.patternMatcher = patternMatcher;
        this.pattern = pattern;
    }

    public boolean isValid(String string)
    {
        return patternMatcher.match(pattern, string);
    }
}
