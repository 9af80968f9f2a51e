/*
 * Turns channel-list updates from the filtered channel service into channel view data for favorite
 * screens. attach subscribes to those updates on the dispatch queue, and detach cancels the
 * subscription through the cancelable manager. Each update that has errors or is not cancelled
 * publishes one ChannelsResult on onChannelsFetched: the errors, the wrapped channels, or an empty
 * list while the list is still pending. Adding and removing favorites is forwarded to the favorite
 * service with the channel inside the view data.
 */
package ca.evtara.fiberemote.favorite;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FetchEpgAllChannelsOperationResult;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.epg.viewdata.BaseChannelViewData;
import ca.evtara.fiberemote.epg.viewdata.ChannelInfoViewData;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class FavoriteController extends BaseControllerImpl
{

    private final FilteredEpgChannelService filteredEpgChannelService;
    private final FavoriteService favoriteService;
    private final ArtworkService artworkService;
    private final DispatchQueue dispatchQueue;

    /**
     * Event that listeners read through onChannelsFetched; every update it publishes carries one
     * ChannelsResult.
     */
    private ScratchEvent<ChannelsResult> onChannelsFetched = new ScratchEventImpl<ChannelsResult>(true);
    
    /**
     * Holds the subscription taken in attach so that detach can cancel it.
     */
    private CancelableManager cancelableManager = new CancelableManager();
    
    public FavoriteController(FilteredEpgChannelService filteredEpgChannelService, FavoriteService favoriteService, ArtworkService artworkService, DispatchQueue dispatchQueue)
    {
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.favoriteService = favoriteService;
        this.artworkService = artworkService;
        this.dispatchQueue = dispatchQueue;
    }
    
    @Override
    public void attach()
    {
        super.attach();
        // A new callback is created and subscribed on each attach; updates are delivered on the
        // dispatch queue.
        cancelableManager.add(filteredEpgChannelService.onAllChannelListUpdated().subscribe(onAllChannelListUpdated(), dispatchQueue));
    }
    
    @Override
    public void detach()
    {
        super.detach();
        // Cancels every subscription taken since the last detach, so no further results are
        // published until attach runs again.
        cancelableManager.cancelAll();
    }
    
    public ScratchEvent<ChannelsResult> onChannelsFetched()
    {
        return onChannelsFetched;
    }
    
    private SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult> onAllChannelListUpdated()
    {
        return new SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgAllChannelsOperationResult operationResult)
            {
                // Errors are checked first, so a result that has errors and is also cancelled
                // still publishes its errors.
                if (operationResult.hasErrors())
                {
                    FetchEpgAllChannelsOperationResult fetchAllChannelsResult = operationResult;
                    onChannelsFetched.notifyEvent(ChannelsResult.initWithErrors(fetchAllChannelsResult.getErrors()));
                }
                else if (!operationResult.isCancelled())
                {
                    PendingList<EpgChannel> newChannels = operationResult.getAllChannels();
                    /**
                     * Publish the channels only once the list is no longer pending; until then an empty list is published.
                     */
                    if (!newChannels.isPending())
                    {
                        // Each channel is wrapped in order; the list is then marked not pending so
                        // listeners can tell the full list from the empty placeholder.
                        PendingList<ChannelInfoViewData> channelViewDatas = wrapChannelsInViewData(newChannels);
                        channelViewDatas.setIsPending(false);
                        onChannelsFetched.notifyEvent(ChannelsResult.initWithChannelViewDatas(channelViewDatas));
                    }
                    else
                    {
                        // Placeholder list published while the channel list is pending; it is not
                        // marked, so it keeps PendingArrayList's default pending state.
                        PendingList<ChannelInfoViewData> channelViewDatas =new PendingArrayList<ChannelInfoViewData>();
                        onChannelsFetched.notifyEvent(ChannelsResult.initWithChannelViewDatas(channelViewDatas));
                    }
                }
            }
        };
    }
    
    /**
     * A null list gives an empty result; otherwise each channel becomes one BaseChannelViewData
     * sharing the artwork and favorite services, in the same order.
     */
    private PendingList<ChannelInfoViewData> wrapChannelsInViewData(List<EpgChannel> channels)
    {
        PendingList<ChannelInfoViewData> channelViewDatas = new PendingArrayList<ChannelInfoViewData>();
        if (channels != null)
        {
            for (EpgChannel channel : channels)
            {
                channelViewDatas.add(new BaseChannelViewData(channel, artworkService, favoriteService));
            }
        }
        return channelViewDatas;
    }
    
    public void addFavoriteChannel(ChannelInfoViewData channelViewData)
    {
        // The stored EpgChannel is passed on; FavoriteServiceImpl does nothing for a null channel.
        favoriteService.addFavoriteChannel(channelViewData.getEpgChannel());
    }
    
    public void removeFavoriteChannel(ChannelInfoViewData channelViewData)
    {
        favoriteService.removeFavoriteChannel(channelViewData.getEpgChannel());
    }
    
    /**
     * Information about a list of channel.
     */
    static public class ChannelsResult
    {

        /**
         * Both parts default to empty lists, so a result built by either factory still returns a
         * non-null value for the other part. setErrors can still store null, which hasErrors
         * treats as no errors.
         */
        private List<Error> errors = new ArrayList<Error>();
        private PendingList<ChannelInfoViewData> channelViewDatas = new PendingArrayList<ChannelInfoViewData>();
        
        /**
         * Private so that results are built only through initWithErrors and
         * initWithChannelViewDatas.
         */
        private ChannelsResult() {}

        /**
         * Init with errors
         * 
         * @param errors errors that occured when fetching channels.
         * @return ChannelsResult object
         */
        public static ChannelsResult initWithErrors(List<Error> errors)
        {
            ChannelsResult channelsResult = new ChannelsResult();
            channelsResult.setErrors(errors);
            return channelsResult;
        }
        
        public void setErrors(List<Error> errors)
        {
            this.errors = errors;
        }
        
        /**
         * Indicates if errors were encountered while fetching channels.
         * 
         * @return true if yes, false otherwise.
         */
        public boolean hasErrors()
        {
            return errors != null && !errors.isEmpty();
        }

        /**
         * Init with a list of channel ViewData objects.
         * 
         * @param channelViewDatas channel ViewData objects that were fetched.
         * @return ChannelsResult object
         */
        public static ChannelsResult initWithChannelViewDatas(PendingList<ChannelInfoViewData> channelViewDatas)
        {
            ChannelsResult channelsResult = new ChannelsResult();
            channelsResult.setChannelViewDatas(channelViewDatas);
            return channelsResult;
        }
        
        public void setChannelViewDatas(PendingList<ChannelInfoViewData> channelViewDatas)
        {
            this.channelViewDatas = channelViewDatas;
        }

        /**
         * Gets the channels that were fetched.
         * 
         * @return channel ViewData objects that were fetched.
         */
        public PendingList<ChannelInfoViewData> getChannelViewDatas()
        {
            return channelViewDatas;
        }

    }
    
}
