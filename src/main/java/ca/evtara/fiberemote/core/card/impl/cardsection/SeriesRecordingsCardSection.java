/*
 * Lists the recordings of one PVR series as program cells in a card section. Loading waits until
 * the inherited observableContent gets its first subscriber, which calls updateContent and in turn
 * fetchSectionData. The fetch asks searchService for recordings by pvrSeriesId, ordered by
 * LatestEpisodeFirstProgramSearchResultItemComparator, and returns a shallow operation that the
 * search listener completes. On success the item list completes the operation and is passed, with
 * the PVR, date, artwork, navigation and clock services, to CardSectionHelper to rebuild the
 * cells. On error only the operation is failed.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.core.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.helper.CardSectionHelper;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.comparator.LatestEpisodeFirstProgramSearchResultItemComparator;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.List;

public class SeriesRecordingsCardSection
        extends CardSectionImpl<List<ProgramSearchResultItem>, List<Cell>>
        implements ProgramListCardSection, SCRATCHObservableImpl.SubscriptionListener
{

    private final PvrService pvrService;
    private final DateProvider dateProvider;
    private final DateFormatter dateFormatter;
    private final ArtworkService artworkService;
    private final NavigationService navigationService;
    private final SCRATCHClock clock;
    private final String pvrSeriesId;

    public SeriesRecordingsCardSection(String pvrSeriesId,
                                       PvrService pvrService,
                                       DateProvider dateProvider,
                                       DateFormatter dateFormatter,
                                       ArtworkService artworkService,
                                       NavigationService navigationService,
                                       SCRATCHClock clock)
    {
        super(CardSection.Type.RECORDINGS, FonseAnalyticsEventName.VIEW_RECORDINGS);
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.artworkService = artworkService;
        this.navigationService = navigationService;
        this.clock = clock;
        this.pvrSeriesId = pvrSeriesId;

        // Makes the first subscriber to the content trigger the load, instead of the constructor.
        observableContent.setWeakSubscriptionListener(this);
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // Loads only on the first subscription to observableContent; further subscribers get the
        // existing cells.
        if (isFirstSubscription && sender == observableContent) {
            updateContent();
        }
    }

    /**
     * Nothing happens when the last subscriber leaves, and the cells are left as they are.
     */
    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
    }

    @Override
    protected SCRATCHOperation<List<ProgramSearchResultItem>> fetchSectionData()
    {
        final SCRATCHShallowOperation<List<ProgramSearchResultItem>> operation = new SCRATCHShallowOperation<>();
        // A new comparator instance is created for every fetch.
        searchService.searchRecordingsByPvrSeriesId(pvrSeriesId, new LatestEpisodeFirstProgramSearchResultItemComparator(),
                new SearchResultListener<ProgramSearchResultItem>() {
                    @Override
                    public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
                    {
                        // Completes the operation first, then rebuilds the cells from the same
                        // list.
                        operation.dispatchSuccess(searchResult.getSearchResultItems());
                        updateObservableContent(searchResult.getSearchResultItems());
                    }

                    @Override
                    public void onSearchError(SearchError searchError)
                    {
                        // Errors are copied into a new list and dispatched, and the existing cells
                        // are not changed.
                        operation.dispatchErrors(new ArrayList<>(searchError.errors));
                    }
                });

        return operation;
    }

    /**
     * The only path to the cells, reached only after a successful search.
     */
    private void updateObservableContent(List<ProgramSearchResultItem> programSearchResultItems)
    {
        CardSectionHelper.updateObservableContent(programSearchResultItems, observableContent, pvrService, dateProvider, dateFormatter, artworkService, navigationService, clock);
    }

}
