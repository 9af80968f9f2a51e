/*
 * Finds channels matching an accent-stripped search string and pages through them locally. The
 * first search asks the filtered channel service for every match and wraps each EpgChannel in a
 * ChannelSearchResultItemImpl. It orders them and hands the whole list to handleLocalResult, which
 * caches it and slices out the current page. Both that initial order and the accumulated-results
 * sort put playable channels first and fall back to the caller's comparator among channels of
 * equal playability.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.epg.operation.channels.search.LocalSearchResult;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.entity.ChannelSearchResultItemImpl;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearcherChannelsByString extends LocallyPaginatedSearcher<SearchResultItem>
{
    private final FilteredEpgChannelService channelService;
    private final String searchString;

    public SearcherChannelsByString(String searchString, StringSanitizer stringSanitizer, FilteredEpgChannelService channelService, Comparator<SearchResultItem> comparator, SearchResultListener<SearchResultItem> searchResultListener, ParentalControlService parentalControlService, int top, int skip)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);

        this.channelService = channelService;
        // Accents are removed once here, so every full search uses the same stripped string.
        this.searchString = stringSanitizer.stripAccents(searchString);
    }

    @Override
    protected void performFullSearch()
    {
        channelService.getChannelsByString(searchString, new OperationCallback<LocalSearchResult>()
        {
            @Override
            public void didFinish(LocalSearchResult operationResult)
            {
                // A cancelled or failed lookup never reaches handleLocalResult. The listener gets
                // it through handleError.
                if (!operationResult.isCancelled() && !operationResult.hasErrors())
                {
                    List<SearchResultItem> localSearchResult = mapChannels(operationResult.getMatchingChannelList());
                    sortChannels(localSearchResult);
                    handleLocalResult(localSearchResult);
                }
                else
                {
                    handleError(operationResult.getErrors());
                }
            }
        });
    }

    private void sortChannels(List<SearchResultItem> localSearchResult)
    {
        // Two playable channels, or two unplayable ones, are ordered by the comparator; otherwise
        // the playable one sorts first, so a playable lhs against an unplayable rhs gives -1.
        // Collections.sort is stable, so with no comparator, ties keep the service's order.
        Collections.sort(localSearchResult, new Comparator<SearchResultItem>()
        {
            @Override
            public int compare(SearchResultItem lhs, SearchResultItem rhs)
            {
                int result;
                if (lhs.isContentPlayable() == rhs.isContentPlayable())
                {
                    result = comparator != null ? comparator.compare(lhs, rhs) : 0;
                }
                else
                {
                    result = lhs.isContentPlayable() ? -1 : 1;
                }
                return result;
            }
        });
    }

    private List<SearchResultItem> mapChannels(List<EpgChannel> matchingChannels)
    {
        // Presized to the match count; an empty match list yields an empty result, and
        // handleLocalResult then emits an empty page.
        List<SearchResultItem> searchResultItems = new ArrayList<SearchResultItem>(matchingChannels.size());
        for (EpgChannel matchingChannel : matchingChannels)
        {
            searchResultItems.add(new ChannelSearchResultItemImpl(matchingChannel));
        }
        return searchResultItems;
    }

    /**
     * Overrides the base sort so pages appended to the accumulated list keep the playable-first
     * order instead of the plain comparator order.
     */
    @Override
    protected void sortResults(List<SearchResultItem> results)
    {
        sortChannels(results);
    }
}
