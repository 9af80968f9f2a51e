/*
 * Wraps a string iterator and rewrites each element as it is read. Tokens are replaced either from
 * a map of literal substrings or through a TokenResolver; hasNext and remove go straight to the
 * wrapped iterator.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.preferences.TokenResolver;

import java.util.Iterator;
import java.util.Map;

public class ReplaceTokensStringIterator implements Iterator<String> {

    private final Iterator<String> delegateIterator;
    /**
     * Set only by the first constructor. When it is non-null it is used instead of the resolver.
     */
    private Map<String, String> tokensToReplace;
    private TokenResolver tokenResolver;

    public ReplaceTokensStringIterator(Iterator<String> delegateIterator, Map<String, String> tokensToReplace) {
        this.delegateIterator = delegateIterator;
        this.tokensToReplace = tokensToReplace;
    }

    public ReplaceTokensStringIterator(Iterator<String> delegateIterator, TokenResolver tokenResolver) {
        this.delegateIterator = delegateIterator;
        this.tokenResolver = tokenResolver;
    }

    @Override
    public boolean hasNext() {
        return delegateIterator.hasNext();
    }

    @Override
    public String next() {
        String next = delegateIterator.next();
        return replaceTokens(next);
    }

    private String replaceTokens(String next) {
        String resolvedValue = next;

        // Each entry is a plain substring replacement applied in the map's iteration order, so
        // text inserted by one entry can be replaced by a later one. Example: with "a"→"b"
        // iterated before "b"→"c", "a" becomes "c".
        if (tokensToReplace != null) {
            Iterator<Map.Entry<String, String>> iterator = tokensToReplace.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> mapEntry = iterator.next();
                resolvedValue = resolvedValue.replace(mapEntry.getKey(), mapEntry.getValue());
            }
        } else {

            // Reached when no map was given, as with the resolver constructor.
            resolvedValue = tokenResolver.replaceTokens(resolvedValue);
        }
        return resolvedValue;
    }

    @Override
    public void remove() {
        delegateIterator.remove();
    }
}
