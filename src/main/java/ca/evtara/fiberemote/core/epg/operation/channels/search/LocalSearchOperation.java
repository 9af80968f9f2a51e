/*
 * Filters a list of channels against a search string and dispatches the matches as a successful
 * LocalSearchResult. A channel matches if its accent-stripped call sign or accent-stripped name
 * passes startsWithTokenizedIgnoreCase, or if its display number starts with the search string,
 * ignoring case. The channels are checked in list order and each one is added at most once, so the
 * result keeps the input order.
 */
package ca.evtara.fiberemote.core.epg.operation.channels.search;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.util.StringSanitizer;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;

public class LocalSearchOperation extends AbstractOperation<LocalSearchResult>
{

    private final List<EpgChannel> allChannelList;
    private final String searchString;
    private final StringSanitizer stringSanitizer;

    public LocalSearchOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<EpgChannel> allChannelList, String searchString, StringSanitizer stringSanitizer)
    {
        super(operationQueue, dispatchQueue);

        this.allChannelList = allChannelList;
        this.searchString = searchString;
        this.stringSanitizer = stringSanitizer;
    }

    @Override
    protected LocalSearchResult createEmptyOperationResult()
    {
        return new LocalSearchResult();
    }

    @Override
    protected void internalRun()
    {
        final List<EpgChannel> matchingChannelList = new ArrayList<EpgChannel>();
        // A null channel list or a null or empty search string skips the loop, and the result is
        // an empty list rather than an error.
        if (allChannelList != null && searchString != null && !"".equals(searchString))
        {
            for (EpgChannel channel : allChannelList)
            {
                // We want to search with or without accents:
                if (StringUtils.startsWithTokenizedIgnoreCase(stringSanitizer.stripAccents(channel.getCallSign()), searchString)
                        || StringUtils.startsWithIgnoreCase(channel.getDisplayNumber(), searchString)
                        || StringUtils.startsWithTokenizedIgnoreCase(stringSanitizer.stripAccents(channel.getName()), searchString))
                {
                    matchingChannelList.add(channel);
                }
            }
        }
        // The result is dispatched on every run, even when nothing matched, so listeners always
        // get a list and never null.
        dispatchResult(LocalSearchResult.createSuccess(matchingChannelList));
    }
}
