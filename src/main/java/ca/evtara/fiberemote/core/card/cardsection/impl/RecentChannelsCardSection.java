/*
 * Builds the recently watched card section from the recently watched channels stream. On attach it
 * first waits for a non-pending VOD provider collection, unless one is already held, and only then
 * subscribes to the recent channels. Each new non-null channel list that differs from the last one
 * is filtered by the active watchable device type. The remaining channels become sub-section items
 * that replace the section's content as a single sub-section. The held collection and the last
 * applied list are kept in transient fields shared by the attach path and the callback.
 */
package ca.evtara.fiberemote.core.card.cardsection.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemForChannel;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemForGenericPlayable;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemForPlayable;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemForVodAsset;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlayableImpl;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class RecentChannelsCardSection extends DynamicCardSectionForPlayable
{
    /**
     * Last channel list applied, compared against each new event to skip repeats; it starts null,
     * so the first non-null list always passes.
     */
    private transient List<EpgChannel> recentChannels;
    /**
     * EMPTY_COLLECTION works as a "nothing received yet" marker and is checked by reference, not
     * by equality.
     */
    private transient VodProviderCollection vodProviderCollection = VodProviderCollection.EMPTY_COLLECTION;

    private final FilteredEpgChannelService channelService;
    private final RightsService rightsService;
    private final RecentlyWatchedService recentlyWatchedService;
    private final ParentalControlService parentalControlService;
    private final SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration;
    private final VodProvidersService vodProvidersService;
    private final WatchableDeviceService watchableDeviceService;
    private final WatchListService watchListService;

    public RecentChannelsCardSection(SCRATCHObservable<Playable> currentPlayingProgramObservable,
            FilteredEpgChannelService channelService,
            RightsService rightsService,
            ParentalControlService parentalControlService,
            SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration,
            RecentlyWatchedService recentlyWatchedService,
            VodProvidersService vodProvidersService,
            WatchableDeviceService watchableDeviceService,
            WatchListService watchListService,
            DynamicCardSectionForPlayable.Callback callback)
    {
        super(CoreLocalizedStrings.DYNAMIC_CARD_SECTION_RECENTLY_WATCHED,
              DynamicCardSection.DynamicType.RECENT_CHANNELS,
              currentPlayingProgramObservable,
              callback);
        this.channelService = channelService;
        this.rightsService = rightsService;
        this.recentlyWatchedService = recentlyWatchedService;
        this.parentalControlService = parentalControlService;
        this.parentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
        this.vodProvidersService = vodProvidersService;
        this.watchableDeviceService = watchableDeviceService;
        this.watchListService = watchListService;
    }

    @Override
    protected void initializeTransients()
    {
        super.initializeTransients();
        // Putting the marker back makes the next attach wait for a provider collection again
        // before subscribing to recent channels.
        vodProviderCollection = VodProviderCollection.EMPTY_COLLECTION;
    }

    @Override
    public void doAttach(final SCRATCHSubscriptionManager subscriptionManager)
    {
        // The parent attach runs first, so the base section is set up before any recent channels
        // event can call setSubSections.
        super.doAttach(subscriptionManager);
        getVodProviderCollectionAndAttachRecentlyWatchedPlayables(subscriptionManager);
    }

    /**
     * Orders the two subscriptions: the recent channels subscription starts only after a provider
     * collection is held, either already or once the first non-pending one arrives.
     */
    private void getVodProviderCollectionAndAttachRecentlyWatchedPlayables(final SCRATCHSubscriptionManager subscriptionManager)
    {
        // Reference comparison: any collection instance other than the marker counts as received,
        // even an empty one.
        if (vodProviderCollection == VodProviderCollection.EMPTY_COLLECTION)
        {
            // The pending initial state is ignored and subscribeOnce fires a single time, so the
            // recent channels subscription is attached once per attach and not on every later
            // collection update.
            subscriptionManager.add(ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection())
                    .subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> observableStateData)
                        {
                            vodProviderCollection = observableStateData.getData();
                            attachRecentlyWatchedPlayables(subscriptionManager);
                        }
                    }));
        }
        else
        {
            attachRecentlyWatchedPlayables(subscriptionManager);
        }
    }

    private void attachRecentlyWatchedPlayables(final SCRATCHSubscriptionManager subscriptionManager)
    {
        // A new callback is created on each attach; its subscription goes to the same manager as
        // the others.
        subscriptionManager.add(recentlyWatchedService
                .recentChannels()
                .subscribe(new RecentlyWatchedChannelsCallback()));
    }

    /**
     * Picks the item type by runtime class in this order: EpgChannel, VodAsset, PlayableImpl, then
     * a generic item. An object matching several types takes the first match. In this class it is
     * only called with EpgChannel values from the recent list.
     */
    private DynamicCardSubSectionItemImpl createDynamicCardSubSectionItemForPlayable(final Playable playable)
    {
        return playable instanceof EpgChannel ? new DynamicCardSubSectionItemForChannel((EpgChannel) playable, dynamicCardSubSectionItemForPlayableCallback()) :
                (playable instanceof VodAsset ? new DynamicCardSubSectionItemForVodAsset((VodAsset) playable, watchListService, parentalControlService, parentalControlSettingsConfiguration, dynamicCardSubSectionItemForPlayableCallback())
                        : (playable instanceof PlayableImpl ? createDynamicCardSubSectionItemForPlayableImpl((PlayableImpl) playable)
                        : new DynamicCardSubSectionItemForGenericPlayable(playable, dynamicCardSubSectionItemForPlayableCallback()))
                );
    }

    /**
     * CHANNEL and VOD_PLAYLIST sessions both get a channel item built with the channel service,
     * VOD gets a VOD asset item, and any other type gets a generic item. A null session type would
     * make the enum switch throw NullPointerException.
     */
    private DynamicCardSubSectionItemImpl createDynamicCardSubSectionItemForPlayableImpl(PlayableImpl playable)
    {
        DynamicCardSubSectionItemForPlayable item;
        switch (playable.getPlaybackSessionType())
        {
            case CHANNEL:
            case VOD_PLAYLIST:
                item = new DynamicCardSubSectionItemForChannel(playable, channelService, dynamicCardSubSectionItemForPlayableCallback());
                break;
            case VOD:
                item = new DynamicCardSubSectionItemForVodAsset(playable, watchListService, parentalControlService, parentalControlSettingsConfiguration, dynamicCardSubSectionItemForPlayableCallback());
                break;
            default:
                item = new DynamicCardSubSectionItemForGenericPlayable(playable, dynamicCardSubSectionItemForPlayableCallback());
        }
        return item;
    }

    private class RecentlyWatchedChannelsCallback
            implements SCRATCHObservable.Callback<SCRATCHObservableStateData<List<EpgChannel>>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<List<EpgChannel>> recentChannelsStateData)
        {
            // Events with null data or a list equal to the stored one are ignored. For example,
            // re-emitting the same three channels does not rebuild the items.
            if (recentChannelsStateData.getData() != null && !SCRATCHObjectUtils.nullSafeObjectEquals(recentChannels, recentChannelsStateData.getData()))
            {
                // The unfiltered list is stored, so a later event with the same channels is
                // skipped even if the device filter would now give a different result.
                recentChannels = recentChannelsStateData.getData();
                // The capacity is the unfiltered size; the filtered item list can be shorter.
                List<DynamicCardSubSectionItem> dynamicCardSubSectionItems = new ArrayList<>(recentChannels.size());
                for (EpgChannel recentChannel : recentChannels)
                {
                    if (isChannelFilteredIn(recentChannel))
                    {
                        dynamicCardSubSectionItems.add(createDynamicCardSubSectionItemForPlayable(recentChannel));
                    }
                }
                // If every channel is filtered out, the section still gets one sub-section with no
                // items.
                setSubSections(createSingleDynamicCardSubSectionWithItems(dynamicCardSubSectionItems));
            }
        }

        /**
         * The active device type is read again for each channel. PVR and RECEIVER use the
         * channel's own isPlayable flag, HANDHELD asks the rights service, and any other type
         * excludes the channel.
         */
        private boolean isChannelFilteredIn(EpgChannel channel)
        {
            boolean isChannelFilteredIn;
            switch (watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo().getType())
            {
                case PVR:
                case RECEIVER:
                    isChannelFilteredIn = channel.isPlayable();
                    break;
                case HANDHELD:
                    isChannelFilteredIn = rightsService.isCurrentlyPlayableOnDevice(channel);
                    break;
                default:
                    isChannelFilteredIn = false;
            }
            return isChannelFilteredIn;
        }

    }

}
