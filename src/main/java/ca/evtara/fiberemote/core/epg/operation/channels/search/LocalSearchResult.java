/*
 * Holds the channels found by a local search. Results built by createSuccess carry that list,
 * while one built with the no-argument constructor keeps a null list.
 */
package ca.evtara.fiberemote.core.epg.operation.channels.search;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import java.util.List;

public class LocalSearchResult extends AbstractOperationResult
{

    private List<EpgChannel> matchingChannelList;

    public static LocalSearchResult createSuccess(List<EpgChannel> matchingChannelList)
    {
        LocalSearchResult result = new LocalSearchResult();
        // Stores the caller's list reference as given.
        result.matchingChannelList = matchingChannelList;
        return result;
    }

    public List<EpgChannel> getMatchingChannelList()
    {
        return matchingChannelList;
    }
}
