/*
 * Builds the URL of each successive page by filling the {max} and {skip} tokens of one template.
 * Each iterator() call returns a fresh UrlIterator with its own page index and skip count, so
 * separate loops don't share progress. The first page uses firstPageSize and each later page
 * otherPageSizes, and {skip} grows by each page's size.
 */
package ca.evtara.fiberemote.vod.impl;

import java.util.Iterator;

import org.apache.commons.lang.Validate;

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
	
	private class UrlIterator implements Iterator {
		/**
		 * Zero until the first next(), and hasNext() treats index 0 as one page still owed, so a
		 * template without both tokens yields exactly one URL.
		 */
		private int currentPageIndex = 0;
		private int nextItemSkipCount = 0;
		
		public UrlIterator() {}

		/**
		 * After the first page the answer never changes, so with both tokens and a positive
		 * firstPageSize the pages never run out and the caller must stop.
		 */
		@Override
		public boolean hasNext() {
			// For first iteration, assume that there is more element.
			// Then, we only consider there is more if the first page size is > 0 and there is template paging tokens
			return this.currentPageIndex == 0 || (hasPagingTokens() && firstPageSize > 0);
		}
		
		private boolean hasPagingTokens() {
			return urlTemplate.contains("{max}") && urlTemplate.contains("{skip}");
		}

		@Override
		public String next() {
			// Validate.isTrue throws IllegalArgumentException, not NoSuchElementException, when no
			// page is left.
			Validate.isTrue(hasNext());
			
			String url = urlTemplate;
			final int currentSkipCount = nextItemSkipCount;
			final int currentPageSize;
			if (this.currentPageIndex == 0) {
				currentPageSize = firstPageSize;
			} else {
				currentPageSize = otherPageSizes;
			}
			
			url = url.replace("{max}", Integer.toString(currentPageSize));
			url = url.replace("{skip}", Integer.toString(currentSkipCount));			
			// With firstPageSize 10 and otherPageSizes 20, the URLs get max=10 skip=0, then max=20
			// skip=10, then max=20 skip=30.
			nextItemSkipCount += currentPageSize;
			currentPageIndex += 1;
			
			return url;
		}

		@Override
		public void remove() {
			// No op
			
		}
		
	};
	
	
}
