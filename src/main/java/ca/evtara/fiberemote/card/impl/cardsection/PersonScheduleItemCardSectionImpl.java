/*
 * Card section that asks searchService for one person's scheduled programs, sorted by start date.
 * The results or an error go to the listener passed to each fetch.
 */
package ca.evtara.fiberemote.card.impl.cardsection;

import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.search.SearchError;
import ca.evtara.fiberemote.search.SearchResult;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class PersonScheduleItemCardSectionImpl extends CardSectionImpl implements ProgramListCardSection {

    /**
     * Ascending by start date: items starting at 22:00 and 09:00 sort as 09:00, then 22:00.
     */
    private static final Comparator<ProgramSearchResultItem> DATE_COMPARATOR = new Comparator<ProgramSearchResultItem>() {
        @Override
        public int compare(ProgramSearchResultItem lhs, ProgramSearchResultItem rhs) {
            return lhs.getStartDate().compareTo(rhs.getStartDate());
        }
    };

    private final String personId;

    public PersonScheduleItemCardSectionImpl(CardSection.Type sectionType, String personId) {
        super(sectionType);
        this.personId = personId;
    }

    /**
     * Each call starts an independent search and keeps no listener, so repeated calls deliver to
     * their own listeners.
     */
    @Override
    public void fetchSectionData(final CardSectionDataListener cardSectionDataListener) {
        // The sort order is handed to the search call rather than applied to the results here.
        searchService.searchSchedulesByPersonId(personId, DATE_COMPARATOR, new SearchResultListener<ProgramSearchResultItem>() {
            @Override
            public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult) {
                cardSectionDataListener.onSectionDataLoaded(searchResult.getSearchResultItems());
            }

            @Override
            public void onSearchError(SearchError searchError) {
                cardSectionDataListener.onSectionDataError();
            }
        });
    }

}
