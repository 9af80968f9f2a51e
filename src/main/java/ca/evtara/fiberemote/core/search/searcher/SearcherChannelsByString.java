/*
 * Looks up channels matching a search string through FilteredEpgChannelService and turns each
 * matching EpgChannel into a ChannelSearchResultItemImpl. The list is then ordered with playable
 * channels first and passed whole, with the requested skip and top, to handleLocalResult. The
 * string is accent-stripped once in the constructor and reused for every lookup. sortChannels
 * holds the ordering, and sortResults delegates to it, so both sorting paths produce the same
 * order.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.operation.channels.search.LocalSearchResult;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.entity.ChannelSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.core.util.StringSanitizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearcherChannelsByString extends LocallyPaginatedSearcher<ChannelSearchResultItem>
{
    private final FilteredEpgChannelService channelService;
    /**
     * Holds the accent-stripped form of the query produced by the constructor; the raw string is
     * not kept.
     */
    private final String searchString;

    public SearcherChannelsByString(String searchString,
                                    StringSanitizer stringSanitizer,
                                    FilteredEpgChannelService channelService,
                                    Comparator<ChannelSearchResultItem> comparator,
                                    SearchResultListener<ChannelSearchResultItem> listener,
                                    ParentalControlService parentalControlService,
                                    int top, int skip)
    {
        super(comparator, listener, parentalControlService, top, skip);
        this.channelService = channelService;
        this.searchString = stringSanitizer.stripAccents(searchString);
    }

    /**
     * Same as the other constructor, but no listener is passed to the base class.
     */
    public SearcherChannelsByString(String searchString,
                                    StringSanitizer stringSanitizer,
                                    FilteredEpgChannelService channelService,
                                    Comparator<ChannelSearchResultItem> comparator,
                                    ParentalControlService parentalControlService,
                                    int top, int skip)
    {
        super(comparator, parentalControlService, top, skip);
        this.channelService = channelService;
        this.searchString = stringSanitizer.stripAccents(searchString);
    }

    @Override
    protected void performFullSearch(final int currentSkip, final int currentTop)
    {
        // currentSkip and currentTop are final, so the callback uses the values given to this call
        // whenever the channel service finishes.
        channelService.getChannelsByString(searchString, new OperationCallback<LocalSearchResult>()
        {
            @Override
            public void didFinish(LocalSearchResult operationResult)
            {
                // A cancelled or failed lookup is reported through handleError.
                if (!operationResult.isCancelled() && !operationResult.hasErrors())
                {
                    final List<ChannelSearchResultItem> localSearchResult = mapChannels(operationResult.getMatchingChannelList());

                    // Sorting happens before handleLocalResult receives the list, so skip and top
                    // are handed over alongside the already ordered items rather than the
                    // service's order.
                    sortChannels(localSearchResult);

                    handleLocalResult(localSearchResult, currentSkip, currentTop);
                }
                else
                {
                    handleError(operationResult.getErrors());
                }
            }
        });
    }

    /**
     * Orders playable items before non-playable ones. Within the same playability, the configured
     * comparator decides, or 0 when none is set. Example: a playable A and an unplayable B compare
     * as A before B whatever the comparator says, while two playable items go to the comparator.
     * Collections.sort is stable, so ties keep the mapping order.
     */
    private void sortChannels(List<ChannelSearchResultItem> localSearchResult)
    {
        Collections.sort(localSearchResult, new Comparator<ChannelSearchResultItem>()
        {
            @Override
            public int compare(ChannelSearchResultItem o1, ChannelSearchResultItem o2)
            {
                if (o1.isContentPlayable() == o2.isContentPlayable())
                {
                    return comparator != null ? comparator.compare(o1, o2) : 0;
                }
                else if (o1.isContentPlayable())
                {
                    return -1;
                }
                else
                {
                    return 1;
                }
            }
        });
    }

    /**
     * Builds one result item per matching channel, in the service's order, in a list presized to
     * the input size.
     */
    private List<ChannelSearchResultItem> mapChannels(List<EpgChannel> matchingChannels)
    {
        List<ChannelSearchResultItem> searchResultItems = new ArrayList<ChannelSearchResultItem>(matchingChannels.size());
        for (EpgChannel matchingChannel : matchingChannels)
        {
            searchResultItems.add(new ChannelSearchResultItemImpl(matchingChannel));
        }
        return searchResultItems;
    }

    /**
     * Reuses the playable-first ordering, so sorting requested through the base class matches the
     * sort done after a full search.
     */
    @Override
    protected void sortResults(List<ChannelSearchResultItem> item)
    {
        sortChannels(item);
    }
}
