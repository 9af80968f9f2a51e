/*
 * Keeps one cell per channel from the filtered EPG channel service and publishes them on the cells
 * observable, either whole or narrowed by a search string. On attach it invalidates favorites and
 * subscribes to channel-list updates and favorite-collection changes. Both subscriptions lead into
 * channelsChanged, which rebuilds the cells from the last received channel data. Error, loading
 * and empty-search states are shown through the base controller's placeholder and activity
 * indicator. setFilterString and channelsChanged are synchronized on the controller, so a rebuild
 * and a filter pass do not interleave.
 */
package ca.evtara.fiberemote.core.favorite.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsCell;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsController;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.EmptyPagePlaceholderImpl;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSettingsControllerImpl extends BaseControllerImpl implements FavoriteSettingsController
{
    private final SCRATCHObservableImpl<List<FavoriteSettingsCell>> cells = new SCRATCHObservableImpl<List<FavoriteSettingsCell>>(true);
    /**
     * Every cell from the last fully loaded channel list, unfiltered. It is replaced wholesale
     * rather than modified in place.
     */
    private List<FavoriteSettingsCellImpl> epgChannels = new ArrayList<FavoriteSettingsCellImpl>();
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final FavoriteService favoriteService;
    private String filterString;
    /**
     * Last channel data received, kept so that a favorites change can rebuild the cells without a
     * new channel event. It is null until the first channel event arrives.
     */
    private EpgChannelsData currentChannels;
    
    public FavoriteSettingsControllerImpl(FilteredEpgChannelService filteredEpgChannelService, FavoriteService favoriteService)
    {
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.favoriteService = favoriteService;
    }
    
    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        favoriteService.invalidate();
        // Both subscriptions are registered with the subscription manager, so their lifetime
        // follows that manager.
        subscriptionManager.add(filteredEpgChannelService.onChannelListUpdated().subscribe(new ChannelListUpdatedCallback()));
        subscriptionManager.add(favoriteService.favoriteChannelCollection().subscribe(new FavoriteChannelCollectionChangeCallback()));
    }

    @Override
    public synchronized void setFilterString(String filterString)
    {
        // Stored before the rebuild so updateCells reads the new value. A null or blank filter
        // shows every cell.
        this.filterString = filterString;
        updateCells();
    }

    private void updateCells()
    {
        if (filterString != null && StringUtils.isNotBlank(filterString))
        {
            List<FavoriteSettingsCell> filteredList = new ArrayList<FavoriteSettingsCell>();
            for (FavoriteSettingsCellImpl favoriteChannelSetting : epgChannels)
            {
                if (favoriteChannelSetting.matchesFilter(filterString))
                {
                    filteredList.add(favoriteChannelSetting);
                }
            }
            // The search-empty placeholder appears only when a non-blank filter matches nothing.
            // Otherwise any placeholder is cleared.
            if (filteredList.isEmpty())
            {
                setPagePlaceholder(new EmptyPagePlaceholderImpl.Builder()
                .title(CoreLocalizedStrings.APP_SETTINGS_FAVORITES_EMPTY_VIEW_SEARCH_TITLE)
                .image(PagePlaceholder.Image.ITEMS_FILTERED_OUT)
                .build());
            }
            else
            {
                setPagePlaceholder(null);
            }
            cells.notifyEvent(filteredList);
        }
        else
        {
            setPagePlaceholder(null);
            // A copy is published, so subscribers never receive the controller's own list.
            List<FavoriteSettingsCell> epgChannels = new ArrayList<FavoriteSettingsCell>(this.epgChannels);
            cells.notifyEvent(epgChannels);
        }
    }
    
    @Override
    public SCRATCHObservable<List<FavoriteSettingsCell>> cells()
    {
        return cells;
    }

    private synchronized void channelsChanged(EpgChannelsData currentChannels)
    {
        // Null data is ignored. This happens when the favorites callback fires before any channel
        // event has been received.
        if (currentChannels != null)
        {
            // On error the spinner stops and the error placeholder is shown, while the previously
            // published cells stay as they were.
            if (currentChannels.hasErrors())
            {
                setShouldShowActivityIndicator(false);
                setPagePlaceholder(new EmptyPagePlaceholderImpl.Builder()
                        .title(CoreLocalizedStrings.APP_SETTINGS_FAVORITES_EMPTY_VIEW_ERROR_TITLE)
                        .description(((CoreLocalizedStrings.EMPTY_VIEW_ERROR_FAVORITES_MESSAGE)))
                        .image(PagePlaceholder.Image.ERROR)
                        .build());
                return;
            }
            else if (currentChannels.isCancelled())
            {
                // A cancelled load changes nothing: no placeholder, no indicator, no cells.
                return;
            }
            PendingList<EpgChannel> newChannels = currentChannels.getAllChannels();
            setPagePlaceholder(null);
            // While the list is pending, only the spinner is shown. The cells are rebuilt once the
            // list completes.
            if (newChannels.isPending())
            {
                setShouldShowActivityIndicator(true);
            }
            else
            {
                setShouldShowActivityIndicator(false);
                // Every channel gets a new cell, and each cell reads its favorite state from the
                // service when it is created. Rebuilding here is therefore how a favorites change
                // reaches the rows.
                List<FavoriteSettingsCellImpl> favoriteChannelSettings = new ArrayList<FavoriteSettingsCellImpl>(newChannels.size());
                for (EpgChannel epgChannel : newChannels)
                {
                    favoriteChannelSettings.add(new FavoriteSettingsCellImpl(epgChannel, favoriteService));
                }
                epgChannels = favoriteChannelSettings;
                updateCells();
            }
        }
    }

    private class ChannelListUpdatedCallback implements SCRATCHObservable.Callback<EpgChannelsData>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgChannelsData epgChannelsData)
        {
            // Stored before processing so the favorites callback can reuse the same data later.
            currentChannels = epgChannelsData;
            channelsChanged(currentChannels);
        }
    }
    
    private class FavoriteChannelCollectionChangeCallback implements SCRATCHObservable.Callback<FavoriteChannelCollection>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, FavoriteChannelCollection eventData)
        {
            // Rebuilds from the cached channel data so that each new cell re-reads its favorite
            // state.
            channelsChanged(currentChannels);
        }
    }
}
