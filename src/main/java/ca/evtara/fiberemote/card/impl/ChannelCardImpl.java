/*
 * Builds the card for one channel, looked up by id through the inherited epgChannelService when
 * the card is created and again each time the full channel list is updated. While a listener is
 * registered, the card subscribes to channel-list updates and to favorite changes, and both lead
 * to notifyDataChanged. update() starts an asynchronous chain: it fetches the schedule item airing
 * now, then the program detail for that item's program id, and keeps the detail for the rating
 * identifier. Title, subtitle, buttons and status label are all read from the current epgChannel
 * and accept it being null.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.asd.ProgramDetailResultListener;
import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.card.Card;
import ca.evtara.fiberemote.card.CardStatusLabel;
import ca.evtara.fiberemote.card.ChannelCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.impl.cardsection.ChannelRecordingsCardSectionImpl;
import ca.evtara.fiberemote.card.impl.cardsection.ChannelShowsCardSectionImpl;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.epg.FetchEpgAllChannelsOperationResult;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperation;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationCallback;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationResult;
import ca.evtara.fiberemote.favorite.FavoriteService;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelCardImpl extends CardImpl implements ChannelCard
{
    /**
     * Set by getCardSections and replaced on each call, so only the newest pair receives
     * epgChannelReceived; null until sections are first requested.
     */
    private ChannelShowsCardSectionImpl channelShowsCardSection;
    private ChannelRecordingsCardSectionImpl channelRecordingsCardSection;
    /**
     * The fields marked transient are set in initializeServices rather than in the constructor.
     */
    private transient FavoriteService       favoriteService;
    /**
     * Holds the channel-list subscriptions added on registration; unregistering cancels all of
     * them.
     */
    private transient CancelableManager     cancellableManager;
    /**
     * Token for the single favorites subscription; it is cancelled before each new subscribe so
     * that repeated registration keeps at most one.
     */
    private transient SCRATCHObservable.Token favoriteServiceSubscribedToken;
    private final String                    channelId;
    /**
     * Filled in asynchronously by fetchProgramDetail; null until that lookup answers.
     */
    private ProgramDetail                   programDetail;
    /**
     * May be null when the service does not know channelId yet; re-read on every channel-list
     * update.
     */
    private EpgChannel                      epgChannel;

    public ChannelCardImpl(final String channelId)
    {
        this.channelId = channelId;
        // Relies on the inherited epgChannelService already being available when the constructor
        // body runs.
        this.epgChannel = epgChannelService.getChannelByIdSync(channelId);
        // Must run after epgChannel is resolved, because the artwork manager is built from the
        // channel's artworks and playability.
        updateCardArtworkManager();
    }

    /**
     * Adds the favorites service and a fresh CancelableManager to the base services;
     * registerOnCardUpdatedListener and unregisterOnCardUpdatedListener both rely on these two
     * fields.
     */
    @Override
    protected void initializeServices()
    {
        super.initializeServices();
        this.favoriteService = Environment.currentServiceFactory.provideFavoritesService();
        cancellableManager = new CancelableManager();
    }

    /**
     * Chooses the artwork manager from the current channel: ArtworksNotLoadedYetCardManager(true)
     * while no channel is known, otherwise one built from the channel's artworks and playable
     * flag.
     */
    private void updateCardArtworkManager()
    {
        if (epgChannel == null)
        {
            this.cardArtworkManager = new ArtworksNotLoadedYetCardManager(true);
        }
        else
        {
            this.cardArtworkManager = new ChannelCardArtworkManager(epgChannel.getArtworks(), epgChannel.isPlayable());
        }
    }

    /**
     * Returns at once; results reach listeners later through notifyDataChanged from
     * fetchScheduleItem or fetchProgramDetail.
     */
    @Override
    protected void update()
    {
        fetchScheduleItem(epgChannel);
    }

    /**
     * Re-reads the channel and does nothing when it equals the previous one, counting null to null
     * as no change. On a change, a non-null channel is pushed to any existing sections, and the
     * artwork manager is then rebuilt and listeners notified. Example: a card created before the
     * list loaded holds null; after the update the lookup returns the channel, both sections
     * receive it and the artwork moves from the placeholder to the channel's own artwork.
     */
    public void onAllChannelListUpdated(FetchEpgAllChannelsOperationResult operationResult)
    {
        final EpgChannel oldChannel = epgChannel;
        epgChannel = epgChannelService.getChannelByIdSync(channelId);
        if (!SCRATCHObjectUtils.nullSafeObjectEquals(oldChannel, epgChannel))
        {
            if (epgChannel != null)
            {
                if (channelShowsCardSection != null)
                {
                    this.channelShowsCardSection.epgChannelReceived(epgChannel);
                }
                if (channelRecordingsCardSection != null)
                {
                    this.channelRecordingsCardSection.epgChannelReceived(epgChannel);
                }
            }
            updateCardArtworkManager();
            notifyDataChanged();
        }
    }

    @Override
    public void registerOnCardUpdatedListener(Card.OnCardUpdatedListener onCardUpdatedListener, DispatchQueue dispatchQueue)
    {
        super.registerOnCardUpdatedListener(onCardUpdatedListener, dispatchQueue);
        // The callback runs on the inherited dispatchQueue field, not on the dispatchQueue
        // parameter, which is only passed to the base class.
        this.cancellableManager.add(this.epgChannelService.onAllChannelListUpdated()
                .subscribe(new SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgAllChannelsOperationResult operationResult)
                    {
                        onAllChannelListUpdated(operationResult);
                    }
                }, this.dispatchQueue));

        // Cancels any earlier favorites subscription before the token is replaced, so registering
        // twice does not leave two live subscriptions.
        CancelableManager.safeCancel(this.favoriteServiceSubscribedToken);
        this.favoriteServiceSubscribedToken = this.favoriteService.onFavoritesChanged().subscribe(new SCRATCHObservable.Callback<FavoriteChannelCollection>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final FavoriteChannelCollection channelCollection)
            {
                // Any change to favorites refreshes this card, whichever channels changed.
                notifyDataChanged();
            }
        });
    }

    @Override
    public void unregisterOnCardUpdatedListener(Card.OnCardUpdatedListener onCardUpdatedListener)
    {
        super.unregisterOnCardUpdatedListener(onCardUpdatedListener);
        // Cancels every channel-list subscription added by registration and then the favorites
        // subscription.
        cancellableManager.cancelAll();
        CancelableManager.safeCancel(favoriteServiceSubscribedToken);
    }

    @Override
    public String getTitle()
    {
        // Null while the channel is unresolved; the same holds for the subtitle below.
        return epgChannel == null ? null : epgChannel.getName();
    }

    @Override
    public String getSubtitle()
    {
        return epgChannel == null ? null : epgChannel.getDisplayNumber();
    }

    @Override
    public boolean isContentPlayable()
    {
        // False when the channel is unknown, which makes getStatusLabel return NOT_SUBSCRIBED.
        return epgChannel != null && epgChannel.isPlayable();
    }

    protected boolean isCurrentlyPlayableOnDevice()
    {
        // Passes epgChannel as it stands, which may be null, to the network state service.
        return networkStateService.isCurrentlyPlayableOnDevice(epgChannel);
    }

    @Override
    public List<CardButton> getButtonList()
    {
        // With a channel the list is WATCH_ON_TV, then PLAY_ON_DEVICE when authorized, then
        // FAVORITE. Without a channel it holds only the fallback button.
        final List<CardButton> buttonList = new ArrayList<>();

        if (null != epgChannel)
        {
            addPlayButtons(buttonList);
            addFavoriteButton(buttonList);
        }

        addFallbackButtonIfListIsEmpty(buttonList);

        return buttonList;
    }

    private void addPlayButtons(List<CardButton> buttonList)
    {
        // Always add 'Play on TV' button
        buttonList.add(new CardButton(CardButton.Type.WATCH_ON_TV));

        // Handle the 'Play on Device' / 'Playable on device' button
        if (couldBePlayableOnDevice())
        {
            // The dynamic button is labelled with the platform's capitalized device type name, and
            // its last argument is the device playability at the moment the list is built.
            final String deviceTypeName = PlatformSpecificImplementations.getInstance().getCapitalizedDeviceTypeName();
            buttonList.add(CardButton.createNewDynamicButton(CardButton.Type.PLAY_ON_DEVICE,
                    CardButton.Type.PLAY_ON_DEVICE, deviceTypeName, isCurrentlyPlayableOnDevice())
            );
        }
    }

    private boolean couldBePlayableOnDevice()
    {
        // Only WATCH_CONTENT authorization decides whether the device button appears; current
        // playability is passed separately into the button.
        return isAuthorized(Features.WATCH_CONTENT);
    }

    private void addFavoriteButton(List<CardButton> buttonList)
    {
        buttonList.add(new CardButton(CardButton.Type.FAVORITE));
    }

    /**
     * Ensure there is always a button to click.
     */
    protected void addFallbackButtonIfListIsEmpty(List<CardButton> buttonList)
    {
        // In this class's getButtonList the list is empty only when epgChannel is null, since a
        // known channel always adds WATCH_ON_TV and FAVORITE.
        if (buttonList.isEmpty())
        {
            buttonList.add(new CardButton(CardButton.Type.WATCH_ON_TV, false));
        }
    }

    @Override
    public CardStatusLabel getStatusLabel()
    {
        // A playable channel shows no label (null); an unknown or unplayable one shows
        // NOT_SUBSCRIBED.
        return isContentPlayable() ? null : CardStatusLabel.NOT_SUBSCRIBED;
    }

    @Override
    public boolean hasStatusLabel()
    {
        // Returns true even when getStatusLabel returns null.
        return true;
    }

    @Override
    public List<CardSection> getCardSections()
    {
        // New sections are built on each call, possibly with a null channel; the references are
        // kept so onAllChannelListUpdated can hand them the channel later.
        this.channelShowsCardSection = new ChannelShowsCardSectionImpl(epgChannel);
        this.channelRecordingsCardSection = new ChannelRecordingsCardSectionImpl(epgChannel);
        List<CardSection> sections = new ArrayList<>();
        sections.add(channelShowsCardSection);
        sections.add(channelRecordingsCardSection);
        return sections;
    }

    @Override
    public EpgChannel getChannel()
    {
        return epgChannel;
    }

    private void fetchScheduleItem(EpgChannel epgChannel)
    {
        if (epgChannel != null)
        {
            // Requests schedule items starting from the current time.
            FetchEpgScheduleItemsOperation fetchEpgScheduleItemsOperation = epgChannel.createANewFetchEpgScheduleItemOperation(new Date(), 0);
            fetchEpgScheduleItemsOperation.setCallback(new FetchEpgScheduleItemsOperationCallback()
            {
                @Override
                public void didFinish(FetchEpgScheduleItemsOperationResult result)
                {
                    // Only the first schedule item is used; when there is none, or it has no
                    // program id, listeners are still notified so the card refreshes without
                    // program detail.
                    final EpgScheduleItem scheduleItem = SCRATCHCollectionUtils.firstOrNull(result.getScheduleItems());
                    if (scheduleItem != null && scheduleItem.getProgramId() != null)
                    {
                        fetchProgramDetail(scheduleItem.getProgramId());
                    }
                    else
                    {
                        notifyDataChanged();
                    }
                }
            });
            fetchEpgScheduleItemsOperation.start();
        }
        else
        {
            // With no channel there is nothing to fetch, but listeners are still notified.
            notifyDataChanged();
        }
    }

    private void fetchProgramDetail(String programId)
    {
        ProgramDetailResultListener programDetailResultListener = new ProgramDetailResultListener()
        {
            @Override
            public void onProgramDetailRetrieved(ProgramDetail pd)
            {
                // Stored before notifying so that listeners calling getRatingIdentifier see the
                // new detail.
                programDetail = pd;
                notifyDataChanged();
            }
        };
        programDetailService.getAsdProgramDetail(programId, programDetailResultListener);
    }

    @Override
    public String getRatingIdentifier()
    {
        return programDetail == null ? null : programDetail.getRatingIdentifier();
    }
}
