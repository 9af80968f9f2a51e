/*
 * Builds the card for one channel, identified by channelId. When the card is attached, it
 * subscribes to that channel, to the schedule item playing on it now, and to the favorites
 * collection. Each event updates the card's state and calls notifyDataChanged, so the UI reads the
 * getters again. Title, subtitle, playability, buttons and status label are worked out on each
 * call from the latest captured channel, and give null, false or an empty list until a channel
 * arrives. A successful channel event also rebuilds the card sections and starts each one loading
 * with that channel. doAttach reads favoriteService, so initializeTransients must have set it
 * first.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.card.ChannelCard;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardbutton.impl.CardButtonImpl;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.ChannelRecordingsCardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.ChannelShowsCardSectionImpl;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParametersFromScheduleItem;
import ca.evtara.fiberemote.core.pvr.PvrService;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelCardImpl extends CardImpl implements ChannelCard
{
    // Transient properties
    private transient SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> epgChannel = new SCRATCHObservableImpl<SCRATCHObservableStateData<EpgChannel>>(true);
    private transient FavoriteService favoriteService;

    // persisted properties
    private final String channelId;
    private final FilteredEpgChannelService epgChannelService;
    private EpgScheduleItem epgScheduleItem;
    private final RightsService rightsService;
    private final PvrService pvrService;
    private final DateProvider dateProvider;
    private final DateFormatter dateFormatter;
    private final ArtworkService artworkService;
    /**
     * Reassigned by createCardSections on every successful channel event. The recordings section
     * below stays null whenever the RECORDINGS feature is off.
     */
    private ChannelShowsCardSectionImpl channelShowsCardSection;
    private final SCRATCHClock clock;
    private ChannelRecordingsCardSectionImpl channelRecordingsCardSection;

    public ChannelCardImpl(String channelId,
                           FilteredEpgChannelService epgChannelService,
                           RightsService rightsService,
                           PvrService pvrService,
                           DateProvider dateProvider,
                           DateFormatter dateFormatter,
                           ArtworkService artworkService,
                           NavigationService navigationService,
                           SCRATCHClock clock
    )
    {
        super();
        this.channelId = channelId;
        this.epgChannelService = epgChannelService;
        this.rightsService = rightsService;
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.artworkService = artworkService;
        this.navigationService = navigationService;
        this.clock = clock;
    }

    @Override
    protected void initializeTransients()
    {
        super.initializeTransients();
        // Transient fields are not restored by Java deserialization, so both are recreated here.
        // The favorite service comes from whatever service factory is current.
        this.favoriteService = EnvironmentFactory.currentServiceFactory.provideFavoritesService();
        this.epgChannel = new SCRATCHObservableImpl<SCRATCHObservableStateData<EpgChannel>>(true);
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // From here on, getChannel and the button builders read the live channel observable
        // instead of the empty placeholder.
        this.epgChannel = epgChannelService.channelById(channelId);
        subscriptionManager.add(epgChannel.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgChannel>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<EpgChannel> epgChannelStateData)
            {
                // Pending gives a "not loaded yet" artwork manager, errors give one with no
                // artworks that cannot play, and success gives the channel's artworks and playable
                // flag.
                if (epgChannelStateData.isPending())
                {
                    cardArtworkManager.notifyEventIfChanged(new ArtworksNotLoadedYetCardManager(true));
                }
                else if (epgChannelStateData.hasErrors())
                {
                    cardArtworkManager.notifyEventIfChanged(new ChannelCardArtworkManager(Collections.emptyList(), false));
                }
                else if (epgChannelStateData.isSuccess())
                {
                    EpgChannel newChannel = epgChannelStateData.getData();
                    cardArtworkManager.notifyEventIfChanged(new ChannelCardArtworkManager(newChannel.getArtworks(), newChannel.isPlayable()));
                    // The sections must be created first, because the next line uses the
                    // channelShowsCardSection field that createCardSections has just assigned. The
                    // recordings section is absent when its feature is off, hence the null check.
                    cardSections.notifyEvent(createCardSections(newChannel));
                    channelShowsCardSection.epgChannelReceived(newChannel).start();
                    if (channelRecordingsCardSection != null)
                    {
                        channelRecordingsCardSection.epgChannelReceived(newChannel).start();
                    }

                }
                // Runs for pending and error states too, so listeners refresh even when no channel
                // is available.
                notifyDataChanged();
            }
        }));

        subscriptionManager.add(epgChannelService.currentlyPlayingScheduleItemForChannelId(channelId).subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgScheduleItem>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<EpgScheduleItem> epgScheduleItemStateData)
            {
                // A pending or failed lookup clears the item, so getUnlockParameters then wraps
                // null until a new item arrives.
                if (epgScheduleItemStateData.isPending() || epgScheduleItemStateData.hasErrors())
                {
                    epgScheduleItem = null;
                }
                else
                {
                    epgScheduleItem = epgScheduleItemStateData.getData();
                }
                notifyDataChanged();
            }
        }));

        // Only the favorite button depends on this collection. The event payload is ignored, and
        // the next getButtonList asks favoriteService again.
        subscriptionManager.add(favoriteService.favoriteChannelCollection().subscribe(new SCRATCHObservable.Callback<FavoriteChannelCollection>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FavoriteChannelCollection favoriteChannelCollection)
            {
                notifyDataChanged();
            }
        }));
    }

    /**
     * Title and subtitle are null until the channel observable has captured data.
     */
    @Override
    public String getTitle()
    {
        EpgChannel channel = getChannel();
        return channel == null ? null : channel.getName();
    }

    @Override
    public String getSubtitle()
    {
        EpgChannel channel = getChannel();
        return channel == null ? null : channel.getDisplayNumber();
    }

    @Override
    public boolean isContentPlayable()
    {
        EpgChannel channel = getChannel();
        return channel == null ? false : channel.isPlayable();
    }

    /**
     * Unlike isContentPlayable, which reads the channel's own flag, this asks the rights service
     * whether this device may play the channel now. It sets the enabled state of the
     * play-on-device button.
     */
    protected boolean isCurrentlyPlayableOnDevice()
    {
        EpgChannel channel = getChannel();
        return channel == null ? false : rightsService.isCurrentlyPlayableOnDevice(channel);
    }

    @Override
    public List<CardButton> getButtonList()
    {
        // Buttons are added in this order: play buttons, then favorite, then the fallback. With no
        // channel loaded, the list is returned empty.
        List<CardButton> buttonList = new ArrayList<CardButton>();
        EpgChannel channel = getChannel();
        if (channel != null)
        {
            addPlayButtons(channel, buttonList);
            addFavoriteButton(channel, buttonList);
            addFallbackButtonIfListIsEmpty(buttonList);
        }

        return buttonList;
    }

    private void addPlayButtons(final EpgChannel channel, List<CardButton> buttonList)
    {
        // Passed as the action when navigation cannot reach WATCH_ON_DEVICE, so the button exists
        // but does nothing when pressed.
        Executable.Callback<CardButton> noExecutable = null;
        final NavigationService navigationService = this.navigationService;
        // Watch-on-TV appears only on mobile with receiver pairing enabled. The button is always
        // enabled, but it gets an action only when navigation supports WATCH_ON_TV.
        if (isWatchOnTvAllowed())
        {
            final boolean canUseNavigationService;
            if (epgChannel != null && navigationService.supportNavigateToSubsection(NavigationSection.WATCH_ON_TV))
            {
                canUseNavigationService = true;
            }
            else
            {
                canUseNavigationService = false;
            }

            buttonList.add(new CardButtonImpl(CardButton.Type.WATCH_ON_TV, CoreLocalizedStrings.APP_BUTTON_WATCH.get(), true,
                                              canUseNavigationService
                                                      ? new Executable.Callback<CardButton>(){

                                                  @Override
                                                  public void onExecute(CardButton sender){
                                                      navigationService.navigateToSubsection(NavigationSection.WATCH_ON_TV, channel);
                                                  }

                                                  }

                                                      : null));
        }

        if (couldBePlayableOnDevice())
        {
            // For example, with WATCH_CONTENT on, rights saying the channel is not playable now,
            // and navigation supporting WATCH_ON_DEVICE, the button is shown disabled but still
            // carries the navigate action.
            final boolean navigateToDeviceFlag = epgChannel != null
                    && navigationService.supportNavigateToSubsection(NavigationSection.WATCH_ON_DEVICE);

            buttonList.add(new CardButtonImpl(CardButton.Type.PLAY_ON_DEVICE, getPlayOnDeviceButtonLabel(),
                                              isCurrentlyPlayableOnDevice(),
                                              navigateToDeviceFlag
                                                      ? new Executable.Callback<CardButton>(){

                                                  @Override
                                                  public void onExecute(CardButton sender){
                                                      navigationService.navigateToSubsection(NavigationSection.WATCH_ON_DEVICE, channel);
                                                  }


                                              }

                                                      : noExecutable));
        }
    }

    private String getPlayOnDeviceButtonLabel()
    {
        // On mobile the label is the platform's capitalized device type name; on other platforms
        // it is the localized "play" string.
        return CorePlatform.getCurrentPlatform() == CorePlatform.MOBILE
            ? PlatformSpecificImplementations.getInstance().getCapitalizedDeviceTypeName()
            : CoreLocalizedStrings.APP_BUTTON_PLAY.get();
    }

    private boolean isWatchOnTvAllowed()
    {
        return isFeatureEnabled(Feature.CAN_PAIR_WITH_A_RECEIVER)
                && CorePlatform.getCurrentPlatform() == CorePlatform.MOBILE;
    }

    private boolean couldBePlayableOnDevice()
    {
        return isFeatureEnabled(Feature.WATCH_CONTENT);
    }

    private void addFavoriteButton(final EpgChannel channel, List<CardButton> buttonList)
    {
        final FavoriteService favoriteService = this.favoriteService;
        // Each call adds exactly one favorite button: remove when the channel is already a
        // favorite, add otherwise. The callbacks capture this channel and service at build time,
        // and the change reaches the card through the favorites subscription in doAttach.
        if (favoriteService.isChannelFavorite(channel))
        {
            buttonList.add(new CardButtonImpl(CardButton.Type.REMOVE_FAVORITE, CoreLocalizedStrings.APP_BUTTON_FAVORITE_SELECTED.get(), true, new Executable.Callback<CardButton>()
            {
                @Override
                public void onExecute(CardButton sender)
                {
                    favoriteService.removeFavoriteChannel(channel);
                }
            }));
        }
        else
        {
            buttonList.add(new CardButtonImpl(CardButton.Type.FAVORITE, CoreLocalizedStrings.APP_BUTTON_FAVORITE.get(), true, new Executable.Callback<CardButton>()
            {
                @Override
                public void onExecute(CardButton sender)
                {
                    favoriteService.addFavoriteChannel(channel);
                }
            }));
        }
    }

    /**
     * Keeps the button row from being empty by adding a disabled button with no action:
     * watch-on-TV when that is allowed, play-on-device otherwise.
     */
    protected void addFallbackButtonIfListIsEmpty(List<CardButton> buttonList)
    {
        if (buttonList.isEmpty())
        {
            if (isWatchOnTvAllowed())
            {
                buttonList.add(new CardButtonImpl(CardButton.Type.WATCH_ON_TV, CoreLocalizedStrings.APP_BUTTON_WATCH.get(), false, null));
            }
            else
            {
                buttonList.add(new CardButtonImpl(CardButton.Type.PLAY_ON_DEVICE, getPlayOnDeviceButtonLabel(), false, null));
            }

        }
    }

    @Override
    public CardStatusLabel getStatusLabel()
    {
        // For example, with no channel loaded, isContentPlayable is false and the label is
        // NOT_SUBSCRIBED. A loaded, playable channel gives null, meaning no label.
        return !isContentPlayable()
            ? CardStatusLabel.NOT_SUBSCRIBED
            : null;
    }

    /**
     * Always holds the shows section first, then the recordings section only when RECORDINGS is
     * enabled. It also stores both in fields used by doAttach. Resetting the recordings field to
     * null first means a section from an earlier channel event is not started again.
     */
    public List<CardSection> createCardSections(EpgChannel channel)
    {
        List<CardSection> sections = new ArrayList<CardSection>(2);

        channelShowsCardSection = new ChannelShowsCardSectionImpl(channel, pvrService, dateProvider, dateFormatter,
                artworkService, navigationService, clock);
        sections.add(channelShowsCardSection);

        channelRecordingsCardSection = null;
        if (isFeatureEnabled(Feature.RECORDINGS))
        {
            channelRecordingsCardSection = new ChannelRecordingsCardSectionImpl(channel, pvrService, dateProvider, dateFormatter, artworkService, navigationService, clock);
            sections.add(channelRecordingsCardSection);
        }
        return sections;
    }

    @Override
    public EpgChannel getChannel()
    {
        EpgChannel channel = null;
        if (epgChannel != null)
        {
            // Reads the currently captured state without subscribing. The result is null when
            // nothing has been emitted, which leaves channel null.
            SCRATCHObservableStateData<EpgChannel> channelStateData = SCRATCHObservableUtil.captureInnerValueOrNull(epgChannel);
            if (channelStateData != null)
            {
                channel = channelStateData.getData();
            }
        }

        return channel;
    }


    @Override
    public ParentalControlUnlockParameters getUnlockParameters()
    {
        // Built fresh on each call from the latest playing item, which is null after a pending or
        // failed lookup.
        return new ParentalControlUnlockParametersFromScheduleItem(epgScheduleItem);
    }
}
