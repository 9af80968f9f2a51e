/*
 * Builds the show times for one program by combining up to two asynchronous searches: one by
 * program id and, when the card has a series id, one by series id. Both callbacks append to a
 * shared list and count their response. Once the expected number of responses has arrived,
 * handleResult logs a view event, drops repeated airings, sorts the list and hands it to the
 * listener. fetchSectionData resets that shared state first, so each call starts a fresh
 * collection.
 */
package ca.evtara.fiberemote.card.impl.cardsection;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.ScheduleItemListCardSection;
import ca.evtara.fiberemote.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.search.SearchError;
import ca.evtara.fiberemote.search.SearchResult;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.comparator.MostRecentFirstScheduledItemSearchResultComparator;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ScheduleItemSearchResultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ShowTimesCardSection extends CardSectionImpl implements ScheduleItemListCardSection
{
    private final String programId;
    private final EpgChannel channel;
    private final Date startDate;
    private final ShowCard showCard;
    /**
     * Number of successful search responses for the current fetch; it is compared against 2 for a
     * series card and 1 otherwise.
     */
    private int responseCount;
    private List<ScheduleItemSearchResultItem> finalSearchResultItems;

    public ShowTimesCardSection(String programId, EpgChannel channel, Date startDate, ShowCard showCard)
    {
        super(CardSection.Type.SHOWTIMES);
        this.programId = programId;
        this.channel = channel;
        this.startDate = startDate;
        this.showCard = showCard;
    }

    @Override
    public void fetchSectionData(final CardSectionDataListener cardSectionDataListener)
    {
        // Reset before the searches start so that results and counts from an earlier fetch do not
        // carry over.
        finalSearchResultItems = new ArrayList<ScheduleItemSearchResultItem>();
        responseCount = 0;
        searchService.searchByProgramId(programId, channel, startDate, null, new SearchResultListener<ProgramSearchResultItem>()
        {
            @Override
            public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
            {
                List<ProgramSearchResultItem> searchResultItems = searchResult.getSearchResultItems();
                // Only items from the program-id search get the card's titles and series ids
                // copied onto them; items from the series search are added as returned.
                for (ScheduleItemSearchResultItem item : searchResultItems)
                {
                    item.setEpisodeTitle(showCard.getEpisodeTitle());
                    item.setTitle(showCard.getTitle());
                    item.setSeriesId(showCard.getSeriesId());
                    item.setPvrSeriesId(showCard.getPvrSeriesId());
                }
                finalSearchResultItems.addAll(searchResultItems);
                handleResult(cardSectionDataListener);
            }

            @Override
            public void onSearchError(SearchError searchError)
            {
                // Errors go straight to the listener without touching responseCount.
                cardSectionDataListener.onSectionDataError();
            }
        });

        if (isSeries())
        {
            searchService.searchBySeriesId(showCard.getSeriesId(), showCard.getPvrSeriesId(), channel, startDate, null, new SearchResultListener<ProgramSearchResultItem>()
            {
                @Override
                public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
                {
                    List<ProgramSearchResultItem> searchResultItems = searchResult.getSearchResultItems();
                    finalSearchResultItems.addAll(searchResultItems);
                    handleResult(cardSectionDataListener);
                }

                @Override
                public void onSearchError(SearchError searchError)
                {
                    cardSectionDataListener.onSectionDataError();
                }
            });
        }
    }

    private boolean isSeries()
    {
        return !StringUtils.isNullOrEmpty(showCard.getSeriesId());
    }

    private void handleResult(ScheduleItemListCardSection.CardSectionDataListener cardSectionDataListener)
    {
        responseCount++;
        // Example: for a series card the first response leaves responseCount at 1 and nothing is
        // delivered; the second brings it to 2 and the merged list is delivered. For a non-series
        // card only the program-id search runs, so the first response delivers.
        if ((isSeries() && responseCount == 2) || (!isSeries() && responseCount == 1))
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.VIEW_SHOWTIMES);
            // Duplicates are removed before sorting, and the field is replaced by the deduplicated
            // list.
            this.finalSearchResultItems = removeDuplicates(this.finalSearchResultItems);
            Collections.sort(finalSearchResultItems, new MostRecentFirstScheduledItemSearchResultComparator());
            cardSectionDataListener.onSectionDataLoaded(this.finalSearchResultItems);
        }
    }

    /**
     * Keeps one item per pair of program id and start date, in the order each pair first appears;
     * each new item is checked against every item already kept, so the cost grows with the square
     * of the list size.
     */
    private List<ScheduleItemSearchResultItem> removeDuplicates(List<ScheduleItemSearchResultItem> finalSearchResultItems)
    {
        List<ScheduleItemSearchResultItem> finalList = new ArrayList<>();
        boolean isDuplicate;
        for (ScheduleItemSearchResultItem newItem : finalSearchResultItems)
        {
            isDuplicate = false;
            for (ScheduleItemSearchResultItem item : finalList)
            {
                // Items count as the same airing when both program id and start date are equal;
                // the channel is not part of the match.
                if (item.getProgramId().equals(newItem.getProgramId()) && item.getStartDate().equals(newItem.getStartDate()))
                {
                    isDuplicate = true;
                }
                else
                {
                    isDuplicate = false;
                }
                if (isDuplicate)
                {
                    // if it's the same program but on different channels, keep the channel we are currently in
                    if (!item.getChannelId().equals(newItem.getChannelId()) && newItem.getChannel().equals(channel))
                    {
                        // Example: the kept item airs program P at 20:00 on channel A, and the new
                        // item airs P at 20:00 on channel B, which is this section's channel; the
                        // new item takes the kept item's position.
                        finalList.set(finalList.indexOf(item), newItem);
                    }
                    // Stops at the first match with isDuplicate still true, so the new item is not
                    // appended as well.
                    break;
                }
            }
            if (!isDuplicate)
            {
                finalList.add(newItem);
            }
        }
        return finalList;
    }
}
