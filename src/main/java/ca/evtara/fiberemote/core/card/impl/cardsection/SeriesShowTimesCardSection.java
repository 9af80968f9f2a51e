/*
 * Shows a series' show times as schedule cells without fetching anything itself. The list arrives
 * through the constructor or notifyShowTimesLoaded, and notifyShowTimesLoadError marks a failure.
 * Each update stores the list in showTimes and immediately rebuilds the cells through
 * CardSectionHelper. fetchSectionData then only replays the stored state, depending on hasError:
 * either a success with showTimes or a failure carrying one SCRATCHError.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.ScheduleItemListCardSection;
import ca.evtara.fiberemote.core.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.helper.CardSectionHelper;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.Collections;
import java.util.List;

public class SeriesShowTimesCardSection extends CardSectionImpl<List<ProgramSearchResultItem>, List<Cell>> implements ScheduleItemListCardSection
{

    /**
     * Never null, because updateShowTimes replaces a null list with the empty list.
     */
    private List<ProgramSearchResultItem> showTimes = Collections.emptyList();
    /**
     * Decides whether fetchSectionData reports success or failure; it has no effect on the cells.
     */
    private boolean hasError = false;

    private final PvrService pvrService;
    private final DateProvider dateProvider;
    private final DateFormatter dateFormatter;
    private final ArtworkService artworkService;
    private final NavigationService navigationService;
    private final SCRATCHClock clock;

    public SeriesShowTimesCardSection(List<ProgramSearchResultItem> showTimes, boolean hasError,
                                      PvrService pvrService,
                                      DateProvider dateProvider,
                                      DateFormatter dateFormatter,
                                      ArtworkService artworkService,
                                      NavigationService navigationService,
                                      SCRATCHClock clock)
    {
        super(CardSection.Type.SHOWTIMES, FonseAnalyticsEventName.VIEW_SHOWTIMES);
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.artworkService = artworkService;
        this.navigationService = navigationService;
        this.clock = clock;

        // updateShowTimes does not read hasError, so setting the flag afterwards gives the same
        // state as setting it first.
        updateShowTimes(showTimes);
        this.hasError = hasError;
    }

    public void notifyShowTimesLoaded(List<ProgramSearchResultItem> programSearchResultItems)
    {
        // Clears any earlier error so that the next fetch succeeds with the new list.
        this.hasError = false;
        updateShowTimes(programSearchResultItems);
    }

    public void notifyShowTimesLoadError()
    {
        this.hasError = true;
        // An error also empties the stored list and the cells, so items show again only after a
        // later notifyShowTimesLoaded.
        updateShowTimes(null);
    }

    private void updateShowTimes(List<ProgramSearchResultItem> programSearchResultItems)
    {
        showTimes = programSearchResultItems == null ? Collections.<ProgramSearchResultItem>emptyList() : programSearchResultItems;
        updateObservableContent(showTimes);
    }

    @Override
    protected SCRATCHOperation<List<ProgramSearchResultItem>> fetchSectionData()
    {
        // Each call returns a new operation that is already completed when returned, holding
        // whatever state the last update left.
        SCRATCHShallowOperation<List<ProgramSearchResultItem>> operation = new SCRATCHShallowOperation<>();
        if (!hasError) {
            operation.dispatchSuccess(showTimes);
        } else {
            // The failure carries a single error built from code 0 and a null second argument; the
            // stored empty list is not dispatched.
            operation.dispatchResult(new SCRATCHOperationResultResponse<>(new SCRATCHError(0, null)));
        }
        return operation;
    }

    private void updateObservableContent(List<ProgramSearchResultItem> programSearchResultItems)
    {
        CardSectionHelper.updateObservableContent(programSearchResultItems, observableContent, pvrService, dateProvider, dateFormatter, artworkService, navigationService, clock);
    }

}
