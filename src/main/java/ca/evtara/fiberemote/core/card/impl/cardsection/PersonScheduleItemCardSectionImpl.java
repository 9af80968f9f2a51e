/*
 * Loads the scheduled airings for one person and turns them into program cells for a card section.
 * Nothing is fetched until the inherited observableContent gets its first subscriber; onSubscribed
 * then calls updateContent, which leads to fetchSectionData. That method asks searchService for
 * schedules matching personId, sorted by DATE_COMPARATOR, and returns a shallow operation that the
 * search listener completes later. On success the same item list completes the operation and goes
 * to CardSectionHelper, which rebuilds the cells using the PVR, date, artwork, navigation and
 * clock services kept in the fields.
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
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PersonScheduleItemCardSectionImpl
        extends CardSectionImpl<List<ProgramSearchResultItem>, List<Cell>>
        implements ProgramListCardSection, SCRATCHObservableImpl.SubscriptionListener
{

    /**
     * Orders items by start date, earliest first: compareTo gives a negative value when o1 starts
     * before o2, so an item starting at 20:00 sorts ahead of one starting at 21:00 on the same
     * day.
     */
    private static final Comparator<ProgramSearchResultItem> DATE_COMPARATOR = new Comparator<ProgramSearchResultItem>() {
        @Override
        public int compare(ProgramSearchResultItem o1, ProgramSearchResultItem o2) {
            return o1.getStartDate().compareTo(o2.getStartDate());
        }
    };

    private final PvrService pvrService;
    private final DateProvider dateProvider;
    private final DateFormatter dateFormatter;
    private final ArtworkService artworkService;
    private final NavigationService navigationService;
    private final SCRATCHClock clock;
    private final String personId;

    public PersonScheduleItemCardSectionImpl(String personId,
                                              PvrService pvrService,
                                              DateProvider dateProvider,
                                              DateFormatter dateFormatter,
                                              ArtworkService artworkService,
                                              NavigationService navigationService,
                                              SCRATCHClock clock)
    {
        super(CardSection.Type.PROGRAMS, FonseAnalyticsEventName.VIEW_PROGRAMS);
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.artworkService = artworkService;
        this.navigationService = navigationService;
        this.clock = clock;
        this.personId = personId;

        // Registers this section as the listener on its own content, so loading waits until
        // something subscribes instead of starting in the constructor.
        observableContent.setWeakSubscriptionListener(this);
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // Only the first subscription triggers a load, so later subscribers reuse the cells
        // already published. Events from any other observable are ignored.
        if (isFirstSubscription && sender == observableContent) {
            updateContent();
        }
    }

    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
        // We don't care
    }

    /**
     * Hands cell building to the shared helper, which writes the result into observableContent. It
     * is called only from the success path of fetchSectionData.
     */
    private void updateObservableContent(List<ProgramSearchResultItem> programSearchResultItems)
    {
        CardSectionHelper.updateObservableContent(programSearchResultItems, observableContent, pvrService, dateProvider, dateFormatter, artworkService, navigationService, clock);
    }

    @Override
    protected SCRATCHOperation<List<ProgramSearchResultItem>> fetchSectionData()
    {
        final SCRATCHShallowOperation<List<ProgramSearchResultItem>> operation = new SCRATCHShallowOperation<>();

        searchService.searchSchedulesByPersonId(this.personId, DATE_COMPARATOR, new SearchResultListener<ProgramSearchResultItem>() {
            @Override
            public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
            {
                // The operation is completed first and the cells are rebuilt afterwards, both from
                // the same searchResult item list.
                operation.dispatchSuccess(searchResult.getSearchResultItems());
                updateObservableContent(searchResult.getSearchResultItems());
            }

            @Override
            public void onSearchError(SearchError searchError)
            {
                // Each search error is copied into a new list and dispatched as a failed result.
                // observableContent is not touched here, so whatever cells it held before stay in
                // place.
                operation.dispatchResult(new SCRATCHOperationResultResponse<>(new ArrayList<SCRATCHError>(searchError.errors)));
            }
        });

        // May be returned before the search has answered; its completion comes from the listener
        // above.
        return operation;
    }

}
