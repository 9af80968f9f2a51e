/*
 * Builds a card cell for a VOD asset, either from an asset already in hand or from a VOD playable
 * whose asset is loaded later. On attach it subscribes to the parental control settings
 * observable. Each settings value that differs from the last one starts a fetch of the asset by
 * the playable's asset id. A successful fetch refills title, artwork, marker and subtitles,
 * notifies listeners and subscribes to watch lists, whose updates recompute the rental marker.
 * Detach drops both subscriptions, which are held in transient tokens.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl;

import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class DynamicCardSubSectionItemForVodAsset extends DynamicCardSubSectionItemForPlayable
{
    /**
     * Last settings value handled by the parental control callback. It is reset to null on each
     * attach, so the first value after attaching that differs from null starts a fetch.
     */
    private ParentalControlSettingsConfiguration parentalControlSettingsConfigurationLastValue;
    /**
     * Null when built from a playable until a fetch succeeds, and set back to null when a fetch
     * reports errors. getPlayableToUseOnSelect falls back to the playable in both cases.
     */
    protected VodAsset vodAsset;
    /**
     * Latest successful watch lists, read by isCurrentlyRented. While null, no asset counts as
     * rented.
     */
    private WatchListService.WatchLists watchLists;
    private final WatchListService watchListService;
    private transient SCRATCHObservable.Token watchListsToken;
    private transient SCRATCHObservable.Token parentalControlLockedToken;
    private final ParentalControlService parentalControlService;
    private final SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration;

    public DynamicCardSubSectionItemForVodAsset(VodAsset vodAsset, 
                                                WatchListService watchListService, 
                                                ParentalControlService parentalControlService, 
                                                SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration,
                                                DynamicCardSubSectionItemForPlayable.Callback callback)
    {
        super(vodAsset, callback);
        
        Validate.notNull(vodAsset);        
        this.vodAsset = vodAsset;
        this.watchListService = watchListService;
        this.parentalControlService = parentalControlService;
        this.parentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
        this.initializeTransients();
        this.initializeVodAsset();
    }
    
    public DynamicCardSubSectionItemForVodAsset(Playable playable, 
                                                WatchListService watchListService,
                                                ParentalControlService parentalControlService,
                                                SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration,
                                                DynamicCardSubSectionItemForPlayable.Callback callback)
    {
        super(playable, callback);

        Validate.notNull(playable);        
        // Only VOD playables are accepted here; the asset itself is fetched on attach.
        Validate.isTrue(playable.getPlaybackSessionType() == PlaybackSessionType.VOD);
        this.vodAsset = null;
        this.watchListService = watchListService;
        this.parentalControlService = parentalControlService;
        this.parentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
        this.initializeTransients();
        this.initializePlayable();
    }
    
    /**
     * Fills display fields from vodAsset and overwrites earlier values, since it also runs after
     * each successful fetch. The title falls back from asset name to episode title to series name.
     * For example, an empty asset name with episode title "Pilot" gives "Pilot".
     */
    private void initializeVodAsset()
    {
        this.setIsContentPlayable(true);
        this.setArtworkType();
        this.setArtworks(vodAsset.getArtworks());
        this.setMarker();
        String title = vodAsset.getAssetName();
        if (SCRATCHStringUtils.isNullOrEmpty(title))
        {
            title = vodAsset.getEpisodeTitle();
        }
        if (SCRATCHStringUtils.isNullOrEmpty(title))
        {
            title = vodAsset.getSeriesName();
        }
        this.setTitle(title);
        this.setSubtitles();
    }

    /**
     * Until the fetch completes, the playable path shows only the asset name with PROGRAM artwork:
     * no artworks, marker or subtitles are set.
     */
    private void initializePlayable()
    {
        this.setIsContentPlayable(true);
        this.setArtworkType(DynamicCardSubSectionItem.ArtworkType.PROGRAM);
        this.setTitle(playable.getAssetName());
    }
    
    // *************************************************************************
    // OVERRIDEN
    // *************************************************************************

    @Override
    public Playable getPlayableToUseOnSelect()
    {
        return vodAsset != null ? vodAsset : playable;
    }
    
    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // Every attach, for either constructor, goes through the parental control subscription and
        // refetches the asset, even when one was passed in.
        this.fetchVodAssetForAssetId(playable.getAssetId(), subscriptionManager);
    }

    @Override
    public void doDetach()
    {
        super.doDetach();
        // The parental control token is cleared here, but a fetch already started is not touched
        // by this method.
        this.unSubscribeWatchLists();
        this.unSubscribeParentalControlLocked();
    }

    private void unSubscribeParentalControlLocked()
    {
        if (parentalControlLockedToken != null)
        {
            parentalControlLockedToken.unsubscribe();
            parentalControlLockedToken = null;
        }
    }

    private void unSubscribeWatchLists()
    {
        if (watchListsToken != null)
        {
            watchListsToken.unsubscribe();
            watchListsToken = null;
        }
    }

    private void fetchVodAssetForAssetId(String assetId, SCRATCHSubscriptionManager subscriptionManager)
    {
        this.parentalControlSettingsConfigurationLastValue = null;
        // The token is kept so doDetach can unsubscribe. The callback captures the attach-time
        // subscription manager for the operations it starts.
        this.parentalControlLockedToken = parentalControlSettingsConfiguration.subscribe(new ParentalControlSettingsConfigurationCallback(assetId, subscriptionManager));
    }
    
    private void subscribeToWatchLists()
    {
        // Unsubscribing first keeps repeated successful fetches from stacking watch list
        // subscriptions.
        unSubscribeWatchLists();
        watchListsToken = watchListService.watchLists().subscribe(new WatchListsCallback());
    }

    private void setArtworkType()
    {
        // Show types other than TV_SHOW and MOVIE leave the artwork type as it was, which is NONE
        // on a fresh item.
        switch (vodAsset.getShowType())
        {
            case TV_SHOW:
                this.setArtworkType(DynamicCardSubSectionItem.ArtworkType.PROGRAM);
                break;
            case MOVIE:
                this.setArtworkType(DynamicCardSubSectionItem.ArtworkType.POSTER);
                break;
        }
    }

    private void setMarker()
    {
        // Rental wins over the new flag. An asset that is both rented and new shows RENTAL.
        if (isCurrentlyRented(vodAsset.getAssetId()))
        {
            this.setMarker(CellMarker.RENTAL);
        }
        else if (vodAsset.isNew())
        {
            this.setMarker(CellMarker.NEW);
        }
        else
        {
            this.setMarker(CellMarker.NONE);
        }
    }

    private void setSubtitles()
    {
        List<String> subtitles = new ArrayList<String>(2);                   
        
        // When the asset name already contains the season and episode numbers, the series name is
        // shown instead of repeating them.
        if (!areSeasonNumberAndEpisodeNumberInVodAssetName())
        {
            String formattedSeasonEpisode = ProgramUtils.formatSeriesEpisodeNumber(vodAsset.getSeasonNumber(), vodAsset.getEpisodeNumber());
            if (!StringUtils.isNullOrEmpty(formattedSeasonEpisode))
            {
                subtitles.add(formattedSeasonEpisode);
            }
        }
        else
        {
            subtitles.add(vodAsset.getSeriesName());
        }
        
        // The price is formatted from cents, and an empty formatted result adds no subtitle, so
        // the list holds zero to two entries.
        String formattedPrice = CadCurrencyFormatter.formatPriceWithCents(vodAsset.getPriceInCents());
        if (!StringUtils.isNullOrEmpty(formattedPrice))
        {
            subtitles.add(formattedPrice);
        }
        
        this.setSubtitles(subtitles);
    }

    private boolean areSeasonNumberAndEpisodeNumberInVodAssetName()
    {
        return ProgramUtils.areSeasonNumberAndEpisodeNumberInString(vodAsset.getAssetName(), vodAsset.getSeasonNumber(), vodAsset.getEpisodeNumber());
    }

    private boolean isCurrentlyRented(String vodAssetId)
    {
        if (watchLists != null)
        {
            // Linear scan comparing asset ids; the first match returns.
            for (VodAsset rentedVodAsset : watchLists.getRentedList())
            {
                if (rentedVodAsset.getAssetId().equals(vodAssetId))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    // *************************************************************************
    // INNER CLASSES / INTERFACES
    // *************************************************************************
    
    private class WatchListsCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<WatchListService.WatchLists>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<WatchListService.WatchLists> newWatchLists)
        {
            // Failed states are ignored, keeping the previous watch lists and marker.
            if (newWatchLists.isSuccess())
            {
                watchLists = newWatchLists.getData();
                final CellMarker oldMarker = getMarker();
                setMarker();
                // Listeners are notified only when the marker actually changes, for example NONE
                // to RENTAL after a purchase.
                if (!SCRATCHObjectUtils.nullSafeObjectEquals(oldMarker, getMarker()))
                {
                    notifyAsUpdated();
                }
           }
        }
        
    }
    
    private class FetchVodAssetOperationCallback implements FetchVodAssetOperation.Callback
    {
        @Override
        public void didFinish(FetchVodAssetOperation.Result operationResult)
        {
            // Errors clear the asset, while cancelled results leave the current asset untouched.
            if (operationResult.hasErrors())
            {
                vodAsset = null;
            }
            else if (!operationResult.isCancelled())
            {
                vodAsset = operationResult.getSuccessValue();
                // The asset is applied before notifying, and the watch lists are subscribed last.
                // Their first event then recomputes the marker against the new asset.
                initializeVodAsset();
                notifyAsUpdated();
                subscribeToWatchLists();
            }
        }
    }
    
    private class ParentalControlSettingsConfigurationCallback implements SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>
    {
        private final String assetId;
        private final SCRATCHSubscriptionManager subscriptionManager;

        public ParentalControlSettingsConfigurationCallback(String assetId, SCRATCHSubscriptionManager subscriptionManager)
        {
            this.assetId = assetId;
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration parentalControlSettingsConfiguration)
        {
            // Repeated equal settings values are ignored, so only real changes trigger a refetch.
            if (!SCRATCHObjectUtils.nullSafeObjectEquals(parentalControlSettingsConfigurationLastValue, parentalControlSettingsConfiguration))
            {
                // The watch list subscription is dropped during the refetch and restored by
                // FetchVodAssetOperationCallback on success.
                unSubscribeWatchLists();
                parentalControlSettingsConfigurationLastValue = parentalControlSettingsConfiguration;
                FetchVodAssetOperation.Factory fetchVodAssetOperationFactory = EnvironmentFactory.currentServiceFactory.provideFetchVodAssetOperationFactory();
                final FetchVodAssetOperation operation = fetchVodAssetOperationFactory.createNewForAssetId(assetId, parentalControlService);
                // The operation is registered with the attach-time subscription manager. Its
                // callback is set before start so a result is never delivered without it.
                subscriptionManager.add(operation);
                operation.setCallback(new FetchVodAssetOperationCallback());
                operation.start();
            }
        }
    }
}
