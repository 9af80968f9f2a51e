package ca.evtara.fiberemote.core.search.searcher;

import static org.junit.Assert.assertEquals;

import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.operation.channels.search.LocalSearchResult;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.core.util.StringSanitizer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SearcherChannelsByStringTest
{
    @Test
    public void aFailedChannelLookupReachesTheListenerAsAnError()
    {
        final LocalSearchResult failed = new LocalSearchResult();
        failed.initializeWithSingleError(new Error(500, "channels unavailable", null));
        FilteredEpgChannelService channelService = (FilteredEpgChannelService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FilteredEpgChannelService.class}, (proxy, method, args) ->
                {
                    if (method.getName().equals("getChannelsByString"))
                    {
                        ((OperationCallback<LocalSearchResult>) args[1]).didFinish(failed);
                    }
                    return null;
                });
        StringSanitizer sanitizer = (StringSanitizer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {StringSanitizer.class}, (proxy, method, args) -> args[0]);
        ParentalControlService parentalControlService = (ParentalControlService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ParentalControlService.class}, (proxy, method, args) -> null);
        final List<String> heard = new ArrayList<String>();

        new SearcherChannelsByString("cbc", sanitizer, channelService, null, new SearchResultListener<ChannelSearchResultItem>()
        {
            @Override
            public void onSearchResult(SearchResult<ChannelSearchResultItem> searchResult)
            {
                heard.add("result");
            }

            @Override
            public void onSearchError(SearchError searchError)
            {
                heard.add("error " + searchError.errors.get(0).getMessage());
            }
        }, parentalControlService, 10, 0).performSearch();

        assertEquals(List.of("error channels unavailable"), heard);
    }
}
