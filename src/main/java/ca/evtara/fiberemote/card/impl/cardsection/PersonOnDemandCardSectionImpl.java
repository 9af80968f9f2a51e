/*
 * Card section that asks searchService for the VOD assets linked to one person and passes the
 * results or an error to the listener given to each fetch.
 */
package ca.evtara.fiberemote.card.impl.cardsection;

import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.search.SearchError;
import ca.evtara.fiberemote.search.SearchResult;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.resultitem.AssetsSearchResultItem;

public class PersonOnDemandCardSectionImpl extends CardSectionImpl implements VodAssetsListCardSection {

    private final String personId;

    public PersonOnDemandCardSectionImpl(CardSection.Type sectionType, String personId) {
        super(sectionType);
        this.personId = personId;
    }

    /**
     * Nothing is cached. Each call starts a new search and answers only the listener passed to
     * that call.
     */
    @Override
    public void fetchSectionData(final CardSectionDataListener cardSectionDataListener) {
        // The comparator argument is null, so no ordering is requested here.
        searchService.searchVodAssetsByPersonId(personId, null, new SearchResultListener<AssetsSearchResultItem>() {
            @Override
            public void onSearchResult(SearchResult<AssetsSearchResultItem> searchResult) {
                cardSectionDataListener.onSectionDataLoaded(searchResult.getSearchResultItems());
            }

            @Override
            public void onSearchError(SearchError searchError) {
                cardSectionDataListener.onSectionDataError();
            }
        });
    }

}
