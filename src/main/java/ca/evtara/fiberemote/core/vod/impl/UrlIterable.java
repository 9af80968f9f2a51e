/*
 * Produces page URLs from a template by filling its {max} and {skip} tokens, with a separate size
 * for the first page and a skip that accumulates the sizes already used.
 */
package ca.evtara.fiberemote.core.vod.impl;

import com.dralanor.scratch.core.Validate;

import java.util.Iterator;

public class UrlIterable implements Iterable<String> {

    private final String urlTemplate;
    private final int firstPageSize;
    private final int otherPageSizes;

    public UrlIterable(String urlTemplate, int firstPageSize, int otherPageSizes) {
        this.urlTemplate = urlTemplate;
        this.firstPageSize = firstPageSize;
        this.otherPageSizes = otherPageSizes;
    }

    @Override
    public Iterator<String> iterator() {
        return new UrlIterator();
    }

    private class UrlIterator implements Iterator<String> {

        private int currentPageIndex = 0;
        private int nextItemSkipCount = 0;

        @Override
        public boolean hasNext() {
            // The first URL is always available. After that, URLs continue only when the template
            // has both tokens and firstPageSize is positive, and then hasNext never turns false,
            // so the caller decides when to stop.
            return currentPageIndex == 0 || (hasPagingTokens() && firstPageSize > 0);
        }

        private boolean hasPagingTokens() {
            return urlTemplate.contains("{max}") && urlTemplate.contains("{skip}");
        }

        @Override
        public String next() {
            // Calling next when hasNext is false fails this check.
            Validate.isTrue(hasNext());
            String url = urlTemplate;
            int currentSkipCount = nextItemSkipCount;
            // Example: with sizes 10 and 25, the URLs get max=10 skip=0, then max=25 skip=10, then
            // max=25 skip=35.
            final int currentPageSize = (currentPageIndex == 0) ? firstPageSize : otherPageSizes;
            url = url.replace("{max}", Integer.toString(currentPageSize));
            url = url.replace("{skip}", Integer.toString(currentSkipCount));
            nextItemSkipCount += currentPageSize;
            currentPageIndex++;
            return url;
        }

        @Override
        public void remove() {
        }
    }
}
