/*
 * Wraps a string iterator so that each next() returns the delegate's string with every key of the
 * token map replaced by its value. hasNext and remove pass straight through to the delegate.
 */
package ca.evtara.fiberemote.vod.impl;

import java.util.Iterator;
import java.util.Map;

public class ReplaceTokensStringIterator implements Iterator<String>
{
    private Iterator<String> delegateIterator;
    private Map<String, String> tokensToReplace;

    public ReplaceTokensStringIterator(Iterator<String> delegateIterator, Map<String, String> tokensToReplace)
    {
        this.delegateIterator = delegateIterator;
        this.tokensToReplace = tokensToReplace;
    }

    @Override
    public boolean hasNext()
    {
        return delegateIterator.hasNext();
    }

    @Override
    public String next()
    {
        String next = delegateIterator.next();
        String nextWithoutTokens = replaceTokens(next);
        return nextWithoutTokens;
    }

    /**
     * Entries are applied in the map's iteration order, each to the output of the one before. With
     * entries A→B then B→C, the input "A" ends as "C". String.replace matches each key literally,
     * not as a pattern.
     */
    private String replaceTokens(String next)
    {
        String resolvedValue = next;
        for (Map.Entry<String, String> mapEntry : tokensToReplace.entrySet())
        {
            resolvedValue = resolvedValue.replace(mapEntry.getKey(), mapEntry.getValue());
        }
        return resolvedValue;
    }

    @Override
    public void remove()
    {
        delegateIterator.remove();
    }
}
