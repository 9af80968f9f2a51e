/*
 * Search result for a person, merging PersonExcerpt with the common search-item contract.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.asd.programdetail.PersonExcerpt;

public interface PersonSearchResultItem extends PersonExcerpt, SearchResultItem {
}
