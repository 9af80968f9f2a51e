/*
 * Card section listing the recordings of one EPG channel. The channel lives in an observable
 * seeded by the constructor or by epgChannelReceived. Loading starts when observableContent gets
 * its first subscriber. fetchSectionData then waits for the first non-null channel and searches
 * recordings by its id, sorted by ITEM_COMPARATOR. On success, the same item list completes the
 * returned operation and is turned into cells on observableContent by CardSectionHelper. On error,
 * the operation fails with the search errors and the cells are left as they were.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.core.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.helper.CardSectionHelper;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ChannelRecordingsCardSectionImpl extends CardSectionImpl<List<ProgramSearchResultItem>, List<Cell>> implements ProgramListCardSection, SCRATCHObservableImpl.SubscriptionListener
{
    /**
     * Sorts by show type first, then by start date. For example, two recordings of the same show
     * type appear earliest start first.
     */
    private static final Comparator<ProgramSearchResultItem> ITEM_COMPARATOR = new Comparator<ProgramSearchResultItem>()
    {
        @Override
        public int compare(ProgramSearchResultItem o1, ProgramSearchResultItem o2)
        {
            int result = o1.getShowType().compareTo(o2.getShowType());
            if (result == 0)
            {
                // Start dates are compared only to break ties between equal show types.
                result = o1.getStartDate().compareTo(o2.getStartDate());
            }
            return result;
        }
    };

    /**
     * Holds the channel the search waits on. It is set from the constructor and from
     * epgChannelReceived.
     */
    private final SCRATCHObservableImpl<EpgChannel> epgChannel = new SCRATCHObservableImpl<EpgChannel>(true);
    private final PvrService pvrService;
    private final DateProvider dateProvider;
    private final DateFormatter dateFormatter;
    private final ArtworkService artworkService;
    private final NavigationService navigationService;
    private final SCRATCHClock clock;

    public ChannelRecordingsCardSectionImpl(EpgChannel epgChannel, PvrService pvrService, DateProvider dateProvider, DateFormatter dateFormatter, ArtworkService artworkService, NavigationService navigationService, SCRATCHClock clock)
    {
        super(CardSection.Type.RECORDINGS, FonseAnalyticsEventName.VIEW_RECORDINGS);
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.artworkService = artworkService;
        this.navigationService = navigationService;
        this.clock = clock;
        // The channel may be null here. In that case no search runs until a non-null channel
        // arrives through epgChannelReceived.
        this.epgChannel.notifyEventIfChanged(epgChannel);
        // Registers this section so that onSubscribed below is called when observableContent gains
        // subscribers.
        observableContent.setWeakSubscriptionListener(this);
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean firstSubscription)
    {
        // Only the first subscriber of observableContent triggers a load. Later subscribers, and
        // subscription events from other observables, do not fetch again.
        if (firstSubscription && sender == observableContent)
        {
            updateContent();
        }
    }

    /**
     * Losing the last subscriber keeps the loaded cells and cancels nothing.
     */
    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
        // do nothing
    }

    public SCRATCHOperation<List<ProgramSearchResultItem>> epgChannelReceived(EpgChannel epgChannel)
    {
        // Publishes the channel before asking for content, so a fetch that is still waiting on a
        // null channel can go ahead with this one.
        this.epgChannel.notifyEventIfChanged(epgChannel);
        return content();
    }

    @Override
    protected SCRATCHOperation<List<ProgramSearchResultItem>> fetchSectionData()
    {
        final SCRATCHShallowOperation<List<ProgramSearchResultItem>> operation = new SCRATCHShallowOperation<List<ProgramSearchResultItem>>();
        // The callback may get several channel events. Null ones are skipped and the subscription
        // stays open until a usable channel shows up.
        epgChannel.subscribe(new SCRATCHObservable.Callback<EpgChannel>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, EpgChannel epgChannel)
            {
                if (epgChannel != null)
                {
                    searchService.searchRecordingsByChannelId(epgChannel.getId(), ITEM_COMPARATOR, new SearchResultListener<ProgramSearchResultItem>()
                    {
                        @Override
                        public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
                        {
                            // The operation is completed first, then the same list is converted
                            // into cells for observableContent.
                            operation.dispatchSuccess(searchResult.getSearchResultItems());
                            updateObservableContent(searchResult.getSearchResultItems());
                        }

                        @Override
                        public void onSearchError(SearchError searchError)
                        {
                            // Copies the search errors into a new list and completes the operation
                            // as a failure. observableContent keeps its previous cells.
                            operation.dispatchResult(new SCRATCHOperationResultResponse<List<ProgramSearchResultItem>>(new ArrayList<>(searchError.errors)));
                        }
                    });
                    // Unsubscribes after the first non-null channel, so a later channel change
                    // does not start a second search for this fetch.
                    token.unsubscribe();
                }
            }
        });
        // The operation is normally returned before the search answers. The search listener
        // completes it.
        return operation;

    }

    private void updateObservableContent(List<ProgramSearchResultItem> programSearchResultItems)
    {
        // Turns the items into cells with the section's services and publishes them on
        // observableContent.
        CardSectionHelper.updateObservableContent(programSearchResultItems, observableContent, pvrService, dateProvider, dateFormatter, artworkService, navigationService, clock);
    }
}
