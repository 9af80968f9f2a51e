/*
 * Shows, as the single subsection of the On Now card section, one current-program item for each
 * channel the active device can play. On attach it subscribes to channel list updates. Each
 * resolved list that differs from the previous one is filtered through isChannelFilteredIn and
 * rebuilt into items.
 */
package ca.evtara.fiberemote.core.card.cardsection.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemForCurrentProgramOnChannel;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class OnNowCardSection extends DynamicCardSectionForPlayable {
    /**
     * Last processed channel list; an update equal to it is ignored.
     */
    private transient List<EpgChannel> channels;
    private final FilteredEpgChannelService channelService;
    private final SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration;
    private final ProgramDetailService programDetailService;
    private final PvrService pvrService;
    private final WatchableDeviceService watchableDeviceService;
    private final DateProvider dateProvider;
    private final RightsService rightsService;

    public OnNowCardSection(SCRATCHObservable<Playable> playable,
                            FilteredEpgChannelService channelService,
                            RightsService rightsService,
                            SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration,
                            ProgramDetailService programDetailService,
                            PvrService pvrService,
                            WatchableDeviceService watchableDeviceService,
                            DateProvider dateProvider,
                            Callback callback) {
        super(CoreLocalizedStrings.DYNAMIC_CARD_SECTION_ON_NOW, DynamicCardSection.DynamicType.ON_NOW, playable, callback);
        this.channelService = channelService;
        this.rightsService = rightsService;
        this.parentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
        this.programDetailService = programDetailService;
        this.pvrService = pvrService;
        this.watchableDeviceService = watchableDeviceService;
        this.dateProvider = dateProvider;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);

        attachChannels(subscriptionManager);
    }

    private void attachChannels(SCRATCHSubscriptionManager subscriptionManager) {
        // The subscription belongs to the attach manager, so detaching stops further updates.
        subscriptionManager.add(channelService.onChannelListUpdated().subscribe(new OnChannelListUpdatedCallback()));
    }

    private boolean isChannelFilteredIn(EpgChannel channel) {

        boolean playable = false;
        // The device type is read on every call. PVR and RECEIVER rely on the channel's own
        // isPlayable flag, HANDHELD asks the rights service whether it can play the channel now,
        // and any other type leaves the channel out.
        switch (watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo().getType()) {
            case PVR:
            case RECEIVER:
                playable = channel.isPlayable();
                break;
            case HANDHELD:
                playable = rightsService.isCurrentlyPlayableOnDevice(channel);
                break;
            default:
                break;
        }
        return playable;
    }

    private class OnChannelListUpdatedCallback implements SCRATCHObservable.Callback<EpgChannelsData> {

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgChannelsData operationResult) {
            PendingList<EpgChannel> newChannels = operationResult.getAllChannels();
            // Null or still-pending lists are skipped, as is a list equal to the previous one, so
            // items are rebuilt only for a new resolved list.
            if (newChannels != null && !newChannels.isPending() && !SCRATCHObjectUtils.nullSafeObjectEquals(channels, newChannels)) {
                channels = newChannels;
                // Sized for the full list, although filtering may keep fewer channels.
                List<DynamicCardSubSectionItem> dynamicCardSubSectionItems = new ArrayList<>(channels.size());

                for (EpgChannel channel : channels) {
                    // Filtering runs only when a new list arrives, using whichever device is
                    // active at that moment.
                    if (isChannelFilteredIn(channel)) {
                        dynamicCardSubSectionItems.add(new DynamicCardSubSectionItemForCurrentProgramOnChannel(channel, dateProvider, programDetailService, pvrService, parentalControlSettingsConfiguration, dynamicCardSubSectionItemForPlayableCallback()));
                    }
                }
                // All kept items go into one subsection that replaces the previous content, even
                // when no channel passed the filter.
                setSubSections(createSingleDynamicCardSubSectionWithItems(dynamicCardSubSectionItems));
            }
        }
    }
}
