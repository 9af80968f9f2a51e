/*
 * Fetches the recordings of one PVR series for a card section. fetchSectionData asks the shared
 * search service for recordings that match the stored series id, ordered by the
 * latest-episode-first comparator. It passes the outcome to the caller's listener: the result
 * items on success, an error signal on failure. Each call starts a new search, and nothing is
 * cached between calls.
 */
package ca.evtara.fiberemote.card.impl.cardsection;

import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.search.SearchError;
import ca.evtara.fiberemote.search.SearchResult;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.comparator.LatestEpisodeFirstProgramSearchResultItemComparator;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

public class SeriesRecordingsCardSection extends CardSectionImpl implements ProgramListCardSection
{
    /**
     * Key passed unchanged to the recording search; it is set once at construction.
     */
    private final String pvrSeriesId;

    public SeriesRecordingsCardSection(CardSection.Type type, String pvrSeriesId)
    {
        super(type);
        this.pvrSeriesId = pvrSeriesId;
    }

    @Override
    public void fetchSectionData(final CardSectionDataListener cardSectionDataListener)
    {
        searchService.searchRecordingsByPvrSeriesId(pvrSeriesId, new LatestEpisodeFirstProgramSearchResultItemComparator(), new SearchResultListener<ProgramSearchResultItem>()
        {
            @Override
            public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
            {
                // Forwards the result list as received; its ordering comes from the comparator
                // handed to the search.
                cardSectionDataListener.onSectionDataLoaded(searchResult.getSearchResultItems());
            }

            @Override
            public void onSearchError(SearchError searchError)
            {
                cardSectionDataListener.onSectionDataError();
            }
        });
    }
}
