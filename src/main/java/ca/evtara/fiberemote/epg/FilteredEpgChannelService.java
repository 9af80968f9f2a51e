/*
 * Channel access over a filtered list and an unfiltered list: reloading, setting the filter,
 * lookup by id (with a listener or synchronously), text search with a callback, events when either
 * list updates, and mapping between channel ids and PVR channel ids. Mapping from a PVR channel id
 * works against a caller-supplied copy of the full list, such as one returned by
 * getAllChannelListCopy.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.epg.operation.channels.search.LocalSearchResult;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.ScratchEvent;

import java.util.List;

public interface FilteredEpgChannelService
{
    public void tryReloadChannelList();
    
    public void setChannelsFilter(Filter<EpgChannel> channelsFilter);
    
    public int getPvrChannelNumber();

    public void getChannelById(String id, EpgChannelUpdatedListener listener);
    
    public EpgChannel getChannelByIdSync(String channelId);
    
    public void getChannelsByString(String text, OperationCallback<LocalSearchResult> callback);
    
    public ScratchEvent<FetchEpgChannelsOperationResult> onChannelListUpdated();
    
    public ScratchEvent<FetchEpgAllChannelsOperationResult> onAllChannelListUpdated(); 
    
    public List<EpgChannel> getAllChannelListCopy();
    
    public String getPvrChannelIdForChannelId(String channelId);
    
    public String getChannelIdForPvrChannelIdInAllChannelListCopy(String pvrChannelId, List<EpgChannel> allChannelListCopy);
}
