/*
 * Card section listing the programs scheduled on one EPG channel. searchService sorts them by
 * start date and logs a VIEW_SHOWTIMES analytics event for each successful result.
 * fetchSectionData stores the listener and searches at once if a channel is already known.
 * Otherwise epgChannelReceived starts the search when the channel arrives. A search needs both a
 * channel and a listener.
 */
package ca.evtara.fiberemote.card.impl.cardsection;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.search.SearchError;
import ca.evtara.fiberemote.search.SearchResult;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class ChannelShowsCardSectionImpl extends CardSectionImpl implements ProgramListCardSection {

    /**
     * Ascending start date only: programs at 21:00, 19:00 and 20:00 come out as 19:00, 20:00,
     * 21:00.
     */
    private static final Comparator<ProgramSearchResultItem> ITEM_COMPARATOR = new Comparator<ProgramSearchResultItem>() {
        @Override
        public int compare(ProgramSearchResultItem lhs, ProgramSearchResultItem rhs) {
            return lhs.getStartDate().compareTo(rhs.getStartDate());
        }
    };

    private EpgChannel epgChannel;

    /**
     * Transient, so a deserialized instance does not search until fetchSectionData supplies a
     * listener again.
     */
    private transient CardSectionDataListener cardSectionDataListener;

    public ChannelShowsCardSectionImpl(EpgChannel epgChannel) {
        super(CardSection.Type.PROGRAMS);
        this.epgChannel = epgChannel;
    }

    @Override
    public void fetchSectionData(CardSectionDataListener cardSectionDataListener) {
        this.cardSectionDataListener = cardSectionDataListener;
        if (epgChannel != null) {
            epgChannelReceived(epgChannel);
        }
    }

    /**
     * Stores the channel first so that a later fetchSectionData can reuse it. A search starts only
     * when a listener has already been registered.
     */
    public void epgChannelReceived(EpgChannel epgChannel) {
        this.epgChannel = epgChannel;
        if (cardSectionDataListener != null) {
            searchService.searchProgramsByChannelId(epgChannel.getId(),
                    ITEM_COMPARATOR,
                    new SearchResultListener<ProgramSearchResultItem>() {
                        @Override
                        public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult) {
                            // Logged before delivery, and only on success. A search error records
                            // no event.
                            FonseAnalyticsLog.event(FonseAnalyticsEventName.VIEW_SHOWTIMES);
                            cardSectionDataListener.onSectionDataLoaded(searchResult.getSearchResultItems());
                        }

                        @Override
                        public void onSearchError(SearchError searchError) {
                            cardSectionDataListener.onSectionDataError();
                        }
                    });
        }
    }

}
