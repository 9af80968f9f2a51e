/*
 * Builds the trending card section from recommendation results. On attach, dependency injection
 * fills the recommendation connector, and then each emitted session configuration starts a
 * trending programs request for the master TV account's service, its channel map and the current
 * language. The result callback maps each trending entry to one local channel and shows the
 * current program on it. A failed request replaces the content with one empty sub-section. Every
 * operation and subscription is registered with the attach's subscription manager.
 */
package ca.evtara.fiberemote.core.card.cardsection.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemForCurrentProgramOnChannel;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelFormatFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelSubscribedFilter;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.reco.Channel;
import ca.evtara.fiberemote.core.reco.EpgChannelNumberComparator;
import ca.evtara.fiberemote.core.reco.RecoV3Connector;
import ca.evtara.fiberemote.core.reco.TrendingPrograms;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrendingCardSection extends DynamicCardSectionForPlayable
{
    /**
     * Shared comparator used to order candidate channels before taking the first as the best one.
     */
    private static final Comparator<EpgChannel> EPG_CHANNELS_BY_CHANNEL_NUMBER = new EpgChannelNumberComparator();

    private final FilteredEpgChannelService channelService;
    private final RightsService rightsService;
    private final SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration;
    private final ProgramDetailService programDetailService;
    private final PvrService pvrService;
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    /**
     * Not final or private because the generated injector assigns it from outside. It stays unset
     * until doAttach runs the injection.
     */
    transient RecoV3Connector recoV3Connector;
    private final DateProvider dateProvider;

    public TrendingCardSection(SCRATCHObservable<Playable> currentPlayingProgramObservable,
                               FilteredEpgChannelService channelService,
                               RightsService rightsService,
                               SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration,
                               ProgramDetailService programDetailService,
                               PvrService pvrService,
                               DateProvider dateProvider,
                               Callback callback,
                               SCRATCHObservable<SessionConfiguration> sessionConfiguration)
    {
        super(CoreLocalizedStrings.DYNAMIC_CARD_SECTION_TRENDING,
              DynamicCardSection.DynamicType.TRENDING,
              currentPlayingProgramObservable,
              callback);
        this.channelService = channelService;
        this.rightsService = rightsService;
        this.parentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
        this.programDetailService = programDetailService;
        this.pvrService = pvrService;
        this.sessionConfiguration = sessionConfiguration;
        this.dateProvider = dateProvider;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // Injection must come before the next line, because the connector value is copied into the
        // session callback when that callback is constructed; swapping the two lines would leave
        // the callback holding an unset connector.
        EnvironmentFactory.currentEnvironment.provideFonseCoreScope().inject(this);
        // Every session configuration emission starts a new trending request, and each result
        // replaces the section content.
        subscriptionManager.add(sessionConfiguration.subscribe(new OnSessionConfigurationChangedCallback(subscriptionManager, recoV3Connector, dateProvider, programDetailService, pvrService, parentalControlSettingsConfiguration, rightsService)));
    }

    /**
     * Turns one trending programs result into the section's items, using service references copied
     * in at construction rather than the outer fields.
     */
    private class TrendingProgramsCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<List<TrendingPrograms>>>
    {
        private final DateProvider dateProvider;
        private final ProgramDetailService programDetailService;
        private final PvrService pvrService;
        private final SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration;
        private final RightsService rightsService;

        TrendingProgramsCallback(DateProvider dateProvider, ProgramDetailService programDetailService, PvrService pvrService, SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration, RightsService rightsService)
        {
            this.dateProvider = dateProvider;
            this.programDetailService = programDetailService;
            this.pvrService = pvrService;
            this.parentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
            this.rightsService = rightsService;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<TrendingPrograms>> eventData)
        {
            // On failure the section is cleared to an empty sub-section instead of keeping earlier
            // items.
            if (eventData.isSuccess())
            {
                final List<TrendingPrograms> trendingProgramsList = eventData.getSuccessValue();
                final List<DynamicCardSubSectionItem> dynamicCardSubSectionItems = new ArrayList<>(trendingProgramsList.size());

                for (TrendingPrograms trendingPrograms : trendingProgramsList)
                {
                    List<EpgChannel> epgChannels = createEpgChannelsFromTrendingProgramsChannels(SCRATCHCollectionUtils.nullSafeList(trendingPrograms.getChannels()));
                    EpgChannel bestEpgChannel = findBestEpgChannel(epgChannels);
                    // Entries with no usable channel add no item, so there can be fewer items than
                    // trending entries.
                    if (bestEpgChannel != null)
                    {
                        dynamicCardSubSectionItems.add(new DynamicCardSubSectionItemForCurrentProgramOnChannel(bestEpgChannel, dateProvider, programDetailService, pvrService, parentalControlSettingsConfiguration, dynamicCardSubSectionItemForPlayableCallback()));
                    }
                }

                setSubSections(TrendingCardSection.this.createSingleDynamicCardSubSectionWithItems(dynamicCardSubSectionItems));
            }
            else
            {
                setSubSections(TrendingCardSection.this.createSingleDynamicCardSubSectionWithItems(Collections.<DynamicCardSubSectionItem>emptyList()));
            }
        }

        /**
         * Resolves each recommended channel by call sign through a synchronous lookup. Unknown
         * call signs (null result) are dropped and the input order is kept.
         */
        private List<EpgChannel> createEpgChannelsFromTrendingProgramsChannels(List<Channel> channels)
        {
            List<EpgChannel> epgChannels = new ArrayList<>(channels.size());
            for (Channel channel : channels)
            {
                EpgChannel epgChannel = channelService.getChannelByIdSync(channel.getCallSign());
                if (epgChannel != null)
                {
                    epgChannels.add(epgChannel);
                }
            }
            return epgChannels;
        }

        /**
         * Narrows the candidates step by step: subscribed channels, then channels currently
         * playable on this device, then HD channels if any exist. The survivors are sorted by the
         * channel number comparator and the first one is taken. For example, SD channel 5 and HD
         * channels 20 and 12, all subscribed and playable, leave the two HD channels to choose
         * from. It returns null when the subscribed or device-playable step is empty.
         */
        private EpgChannel findBestEpgChannel(List<EpgChannel> epgChannels)
        {
            EpgChannel bestChannel = null;

            FilteredList<EpgChannel> subscribedChannelList = new FilteredList<>(epgChannels, new EpgChannelSubscribedFilter());
            if (!SCRATCHCollectionUtils.isNullOrEmpty(subscribedChannelList))
            {
                FilteredList<EpgChannel> availableOnDeviceFilteredList = new FilteredList<>(subscribedChannelList, new Filter<EpgChannel>()
                {
                    @Override
                    public boolean passesFilter(EpgChannel channel)
                    {
                        return rightsService.isCurrentlyPlayableOnDevice(channel);
                    }
                });

                if (!SCRATCHCollectionUtils.isNullOrEmpty(availableOnDeviceFilteredList))
                {
                    FilteredList<EpgChannel> filteredChannelList = new FilteredList<>(availableOnDeviceFilteredList, new EpgChannelFormatFilter(EpgChannelFormat.HD));
                    if (SCRATCHCollectionUtils.isNullOrEmpty(filteredChannelList))
                    {
                        // No HD candidate exists, so the list is rebuilt from the device-playable
                        // channels with no filter applied.
                        filteredChannelList = new FilteredList<>(availableOnDeviceFilteredList, null);
                    }
                    // Sorts the filtered list in place; firstOrNull then takes its head.
                    Collections.sort(filteredChannelList, EPG_CHANNELS_BY_CHANNEL_NUMBER);
                    bestChannel = SCRATCHCollectionUtils.firstOrNull(filteredChannelList);
                }
            }

            return bestChannel;
        }
    }

    /**
     * Starts one trending programs request for each session configuration it receives, using the
     * connector captured when attach built it.
     */
    private class OnSessionConfigurationChangedCallback implements SCRATCHObservable.Callback<SessionConfiguration>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;
        private final RecoV3Connector recoV3Connector;
        private final DateProvider dateProvider;
        private final ProgramDetailService programDetailService;
        private final PvrService pvrService;
        private final SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration;
        private final RightsService rightsService;

        OnSessionConfigurationChangedCallback(SCRATCHSubscriptionManager subscriptionManager, RecoV3Connector recoV3Connector, DateProvider dateProvider, ProgramDetailService programDetailService, PvrService pvrService, SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration, RightsService rightsService)
        {
            this.subscriptionManager = subscriptionManager;
            this.recoV3Connector = recoV3Connector;
            this.dateProvider = dateProvider;
            this.programDetailService = programDetailService;
            this.pvrService = pvrService;
            this.parentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
            this.rightsService = rightsService;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
        {
            final TvService tvService = sessionConfiguration.getMasterTvAccount().getTvService();
            final String channelMap = sessionConfiguration.getMasterTvAccount().getChannelMap();
            // The language is sent as the current app language's ISO 639-1 code.
            final String languageCode = CoreLocalizedStrings.getCurrentLanguage().getCodeIso639_1();
            SCRATCHOperation<List<TrendingPrograms>> trendingProgramsOperation = recoV3Connector.getTrendingPrograms(tvService,
                    channelMap, languageCode);
            // The operation is registered with the manager, and its finish listener is subscribed
            // before start(), so the listener is in place before the operation can complete.
            subscriptionManager.add(trendingProgramsOperation);
            subscriptionManager.add(trendingProgramsOperation.didFinishEvent().subscribe(
                    new TrendingProgramsCallback(dateProvider, programDetailService, pvrService, parentalControlSettingsConfiguration, rightsService)));
            trendingProgramsOperation.start();
        }
    }
}
