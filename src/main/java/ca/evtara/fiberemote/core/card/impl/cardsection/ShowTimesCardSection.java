/*
 * Builds the show-times list for a show card by searching schedule items and turning the result
 * into display cells. The constructor takes identifiers from the program detail when one is given,
 * and from the card otherwise. The first subscriber to the section's observable content triggers
 * an update, which runs fetchSectionData. That method searches by series ID when the show has one,
 * and by program ID otherwise. Results go through filtering, de-duplication and sorting before
 * they are dispatched on the returned operation and pushed into the observable content through
 * CardSectionHelper.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.ScheduleItemListCardSection;
import ca.evtara.fiberemote.core.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.helper.CardSectionHelper;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.comparator.MostRecentFirstScheduledItemSearchResultComparator;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.ScheduleItemSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShowTimesCardSection extends CardSectionImpl<List<ProgramSearchResultItem>, List<Cell>> implements ScheduleItemListCardSection, SCRATCHObservableImpl.SubscriptionListener
{
    private final EpgChannel channel;
    private final PpvData ppvData;
    private final Date startDate;
    private final String episodeTitle;
    private final String programId;
    private final String pvrSeriesId;
    private final String seriesId;
    private final String showTitle;
    private final PvrService pvrService;
    private final DateProvider dateProvider;
    private final DateFormatter dateFormatter;
    private final ArtworkService artworkService;
    private final NavigationService navigationService;
    private final SCRATCHClock clock;

    /**
     * showCard must be non-null, because Validate rejects it. The channel, PPV data and start date
     * always come from the card. The title and ID fields come from programDetail instead when it
     * is non-null.
     */
    public ShowTimesCardSection(ProgramDetail programDetail, ShowCard showCard, PvrService pvrService, DateProvider dateProvider,
            DateFormatter dateFormatter, ArtworkService artworkService, NavigationService navigationService, SCRATCHClock clock)
    {
        super(CardSection.Type.SHOWTIMES, FonseAnalyticsEventName.VIEW_SHOWTIMES);
        Validate.notNull(showCard);
        channel = showCard.getChannel();
        ppvData = showCard.getPpvData();
        startDate = showCard.getStartDate();
        if (programDetail != null)
        {
            this.episodeTitle = programDetail.getEpisodeTitle();
            this.programId = programDetail.getProgramId();
            this.pvrSeriesId = programDetail.getPvrSeriesId();
            this.seriesId = programDetail.getSeriesId();
            this.showTitle = programDetail.getTitle();
        }
        else
        {
            this.episodeTitle = showCard.getEpisodeTitle();
            this.programId = showCard.getProgramId();
            this.pvrSeriesId = showCard.getPvrSeriesId();
            this.seriesId = showCard.getSeriesId();
            this.showTitle = showCard.getTitle();
        }
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.artworkService = artworkService;
        this.navigationService = navigationService;
        this.clock = clock;
        // Registering this instance as the subscription listener is what lets onSubscribed start
        // loading content when someone first subscribes.
        observableContent.setWeakSubscriptionListener(this);
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // The load runs only on the first subscription to observableContent. Later subscribers get
        // no new search, and notifications from other senders are ignored.
        if (isFirstSubscription && sender == observableContent)
        {
            updateContent();
        }
    }

    /**
     * Unsubscribing neither cancels a search in progress nor clears the content.
     */
    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
        // NO OP
    }

    @Override
    protected SCRATCHOperation<List<ProgramSearchResultItem>> fetchSectionData()
    {
        // Each call creates its own operation, cancel flag and result list, so concurrent fetches
        // share no state. The flag is local to one fetch and only the error path sets it.
        final SCRATCHShallowOperation<List<ProgramSearchResultItem>> operation = new SCRATCHShallowOperation<List<ProgramSearchResultItem>>();
        final AtomicBoolean shouldCancel = new AtomicBoolean(false);
        final List<ProgramSearchResultItem> showTimes = new ArrayList<ProgramSearchResultItem>();

        // A non-empty series ID selects the series search, which can return several episodes.
        // Otherwise the search is for the single program ID.
        if (isSeries())
        {
            searchService.searchBySeriesId(seriesId, pvrSeriesId, channel, startDate, null, new SearchResultListener<ProgramSearchResultItem>()
            {
                @Override
                public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
                {
                    // Items with a null channel are removed before they are stored, so
                    // removeDuplicates can call getChannel on every item it sees.
                    List<ProgramSearchResultItem> searchResultItems = processToValidResultList(searchResult.getSearchResultItems());
                    showTimes.addAll(searchResultItems);
                    handleSuccess(operation, shouldCancel, showTimes);
                }

                @Override
                public void onSearchError(SearchError searchError)
                {
                    handleError(operation, shouldCancel, searchError);
                }
            });
        }
        else
        {
            searchService.searchByProgramId(programId, channel, startDate, null, new SearchResultListener<ProgramSearchResultItem>()
            {
                @Override
                public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
                {
                    List<ProgramSearchResultItem> searchResultItems = processToValidResultList(searchResult.getSearchResultItems());
                    // Program-ID results are stamped with this show's titles, series IDs and PPV
                    // data, so each row carries the card's metadata. Series results are kept as
                    // the search returned them.
                    for (ScheduleItemSearchResultItem item : searchResultItems)
                    {
                        item.setEpisodeTitle(episodeTitle);
                        item.setTitle(showTitle);
                        item.setSeriesId(seriesId);
                        item.setPvrSeriesId(pvrSeriesId);
                        item.setPpvData(ppvData);
                    }
                    showTimes.addAll(searchResultItems);
                    handleSuccess(operation, shouldCancel, showTimes);
                }

                @Override
                public void onSearchError(SearchError searchError)
                {
                    handleError(operation, shouldCancel, searchError);
                }
            });
        }
        return operation;
    }

    /**
     * Returns a new list and leaves source unchanged. An empty source gives an empty list.
     */
    private List<ProgramSearchResultItem> processToValidResultList(List<ProgramSearchResultItem> source)
    {
        List<ProgramSearchResultItem> result = new ArrayList<ProgramSearchResultItem>(source.size());
        for (ProgramSearchResultItem item : source)
        {
            // Items without a channel are left out
            if (item.getChannel() != null)
            {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Both a null and an empty seriesId count as not a series.
     */
    private boolean isSeries()
    {
        return !StringUtils.isNullOrEmpty(seriesId);
    }

    private void handleSuccess(SCRATCHShallowOperation<List<ProgramSearchResultItem>> operation, AtomicBoolean shouldCancel, List<ProgramSearchResultItem> showTimes)
    {
        // Once an error has set the flag for this fetch, success results are dropped. This stops a
        // result from being dispatched after the error response.
        if (!shouldCancel.get())
        {
            // Duplicates are removed before the sort, so the first occurrence in search order
            // decides which entry takes a slot when neither is on the card's channel.
            List<ProgramSearchResultItem> list = removeDuplicates(showTimes);
            Collections.sort(list, new MostRecentFirstScheduledItemSearchResultComparator());
            operation.dispatchSuccess(list);
            // The operation gets its result before the cells are rebuilt, so both see the same
            // sorted, de-duplicated list.
            updateObservableContent(list);
        }
    }

    private void updateObservableContent(List<ProgramSearchResultItem> programSearchResultItems)
    {
        CardSectionHelper.updateObservableContent(programSearchResultItems, observableContent, pvrService, dateProvider, dateFormatter, artworkService, navigationService, clock);
    }

    private void handleError(SCRATCHShallowOperation<List<ProgramSearchResultItem>> operation, AtomicBoolean shouldCancel, SearchError searchError)
    {
        // Setting the flag first makes any later success callback from the same fetch do nothing.
        shouldCancel.set(true);
        // The search errors are copied into a new list, which becomes the failure response for the
        // operation.
        ArrayList<SCRATCHOperationError> errorList = new ArrayList<SCRATCHOperationError>(searchError.errors);
        operation.dispatchResult(new SCRATCHOperationResultResponse<List<ProgramSearchResultItem>>(errorList));
    }

    /**
     * This method returns a list corresponding to {@code searchResultItems} without items sharing the same program ID
     * and start date, keeping the version on this card's channel when a duplicate is on another channel.
     */
    private List<ProgramSearchResultItem> removeDuplicates(List<ProgramSearchResultItem> searchResultItems)
    {

        // Items are compared on program ID and start date with equals, so both must be non-null on
        // every item. The work is quadratic in the list size.
        List<ProgramSearchResultItem> uniqueSearchResultItems = new ArrayList<ProgramSearchResultItem>(searchResultItems.size());

        for (ProgramSearchResultItem searchResultItem : searchResultItems)
        {
            boolean isDuplicate = false;

            for (ProgramSearchResultItem item : uniqueSearchResultItems)
            {
                // isDuplicate is reassigned for every stored item. The break below ensures that a
                // true value survives the loop.
                if (item.getProgramId().equals(searchResultItem.getProgramId()) && item.getStartDate().equals(searchResultItem.getStartDate()))
                {
                    isDuplicate = true;
                }
                else
                {
                    isDuplicate = false;
                }

                if (isDuplicate)
                {
                    // When the two copies share a channel ID, the first one stays. When the IDs
                    // differ, the new copy replaces the stored one only if its channel is this
                    // card's channel. Example: program P at 20:00 arrives first on channel X, then
                    // on the card's channel Y, so Y replaces X in X's slot.
                    if (!item.getChannelId().equals(searchResultItem.getChannelId()))
                    {
                        if (searchResultItem.getChannel().equals(channel))
                        {
                            // Replacing at the same index keeps the relative order of first
                            // appearance in the unique list.
                            uniqueSearchResultItems.set(uniqueSearchResultItems.indexOf(item), searchResultItem);
                        }
                    }

                    break;
                }

            }

            // Only items with no matching program ID and start date are added at the end.
            if (!isDuplicate)
            {
                uniqueSearchResultItems.add(searchResultItem);
            }
        }

        return uniqueSearchResultItems;
    }

}
