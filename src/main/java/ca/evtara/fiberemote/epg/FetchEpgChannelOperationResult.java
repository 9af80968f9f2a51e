/*
 * Result holding one fetched channel. createWithChannel marks it executed and stores the channel;
 * a result built with the default constructor has a null channel.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;

public class FetchEpgChannelOperationResult extends AbstractOperationResult implements OperationResult
{
    private EpgChannel channel;
    
    public static FetchEpgChannelOperationResult createWithChannel(EpgChannel channel)
    {
        FetchEpgChannelOperationResult result = new FetchEpgChannelOperationResult();
        result.setExecuted(true);
        result.channel = channel;
        return result;
    }
    
    public EpgChannel getChannel()
    {
        return channel;
    }
}
