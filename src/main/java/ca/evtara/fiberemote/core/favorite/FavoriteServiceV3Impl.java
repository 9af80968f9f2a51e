/*
 * Adds remote syncing to the favorite service through operations from
 * ChannelFavoritesOperationFactory. The "settings.channel.favorites" keys become the local store,
 * and the parent's "epg.channellist.favorites" keys are kept as a legacy source to migrate. On
 * each session event, after the parent reloads, it checks whether the SAVED_CHANNEL_FAVORITES
 * feature is enabled. If so, it fetches the remote list, pushes the missing legacy ids to the
 * remote store and folds them in, then replaces the local collection, saves and notifies. Adding
 * is refused with a toast when the feature is off, but removing always goes ahead both locally and
 * remotely.
 */
package ca.evtara.fiberemote.core.favorite;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavorite;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoriteImpl;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoritesOperationFactory;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.List;

public class FavoriteServiceV3Impl extends FavoriteServiceImpl
{
    private final ChannelFavoritesOperationFactory channelFavoritesOperationFactory;
    private StringApplicationPreferenceKey migratedFavoriteChannelsPrefKey;
    /**
     * Feature checks use this placeholder until the first session event replaces it.
     */
    private SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    private Toaster toaster;

    public FavoriteServiceV3Impl(SerializableStandIn<FavoriteService> standIn,
                                 ApplicationPreferences applicationPreferences,
                                 SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable,
                                 ChannelFavoritesOperationFactory channelFavoritesOperationFactory, Toaster toaster)
    {
        super(standIn, applicationPreferences, sessionConfigurationObservable);

        Validate.notNull(channelFavoritesOperationFactory);
        this.channelFavoritesOperationFactory = channelFavoritesOperationFactory;
        this.toaster = toaster;
        // The parent constructor never subscribes, so this call starts listening for session
        // events once the factory field is set.
        invalidate();
    }

    @Override
    public void invalidate()
    {
        // Skips subscribing while the factory is still unset. The constructor assigns it before
        // calling this, so any session event that reaches fetchChannelFavorites has a factory.
        if (channelFavoritesOperationFactory != null)
        {
            super.invalidate();
        }
    }

    @Override
    protected StringApplicationPreferenceKey generateChannelFavoritesPrefKey(String masterTvAccountId)
    {
        // Also runs during the parent constructor, which sets the legacy key, e.g. account "42"
        // gives legacy key "epg.channellist.favorites42" and current key
        // "settings.channel.favorites42".
        migratedFavoriteChannelsPrefKey = super.generateChannelFavoritesPrefKey(masterTvAccountId);

        return masterTvAccountId != null ?
                new StringApplicationPreferenceKey("settings.channel.favorites".concat(masterTvAccountId), "") :
                new StringApplicationPreferenceKey("settings.channel.favorites", "");
    }

    private void fetchChannelFavorites()
    {
        SCRATCHOperation<List<ChannelFavorite>> operation = channelFavoritesOperationFactory.getFetchChannelFavoritesOperation();
        // The callback is registered before start. If the fetch fails, nothing changes and the
        // collection keeps what the parent loaded.
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<ChannelFavorite>>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<ChannelFavorite>> channelFavorites)
            {
                if (channelFavorites.isSuccess())
                {
                    FavoriteChannelCollection savedFavoriteChannelCollection = new FavoriteChannelCollection();
                    List<ChannelFavorite> successValue = SCRATCHCollectionUtils.nullSafeList(channelFavorites.getSuccessValue());
                    for (ChannelFavorite channelFavorite : successValue)
                    {
                        savedFavoriteChannelCollection.add(channelFavorite.getChannelId());
                    }

                    // Must come before the assignment below, because migration adds the legacy ids
                    // into this new collection.
                    migrateLocallySavedFavorites(savedFavoriteChannelCollection);

                    // The remote list plus the migrated ids replaces the local collection, so ids
                    // stored only under the current local key are dropped.
                    favoriteChannelCollection = savedFavoriteChannelCollection;
                    saveFavoriteChannelCollection();
                }
            }
        });

        operation.start();
    }

    private void migrateLocallySavedFavorites(FavoriteChannelCollection newFavoriteChannelCollection)
    {
        // Reads the legacy preference entry. If it holds no ids, nothing is sent and the entry is
        // left alone.
        FavoriteChannelCollection migratedFavoriteChannelCollection = FavoriteChannelCollection.createFromSavedString(applicationPreferences.getString(migratedFavoriteChannelsPrefKey));
        if (!migratedFavoriteChannelCollection.isEmpty())
        {
            List<String> channelIdsToAdd = newFavoriteChannelCollection.extractMissingChannelsFromOtherCollection(migratedFavoriteChannelCollection);
            for (String channelId : channelIdsToAdd)
            {
                // Each id returned as missing is sent to the remote store and also added to the
                // collection that is about to become current.
                addChannelFavorite(channelId);
                newFavoriteChannelCollection.add(channelId);
            }
            // Overwrites the legacy entry once its ids have been sent.
            applicationPreferences.putString(migratedFavoriteChannelsPrefKey, "");
        }
    }

    @Override
    public void addFavoriteChannel(EpgChannel epgChannel)
    {
        // saved favorites are supported
        if (currentSessionConfiguration.isFeatureEnabled(Feature.SAVED_CHANNEL_FAVORITES))
        {
            // The parent handles analytics, the local change, saving and notifying, then the same
            // id is sent to the remote store.
            super.addFavoriteChannel(epgChannel);
            if (epgChannel != null)
            {
                addChannelFavorite(epgChannel.getId());
            }
        }
        else
        {
            // When the feature is off, the local collection is not changed and only a toast is
            // shown.
            toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.APP_FEATURE_UNSUPPORTED_TV_ACCOUNT, Toast.Style.INFO));
        }
    }

    private void addChannelFavorite(String channelId)
    {
        ChannelFavoriteImpl channelFavorite = new ChannelFavoriteImpl();
        channelFavorite.setChannelId(channelId);

        // Fire-and-forget: the result is never observed, so a remote failure does not undo the
        // local change.
        SCRATCHOperation<SCRATCHNoContent> operation = channelFavoritesOperationFactory.getAddChannelFavoriteOperation(channelFavorite);
        operation.start();
    }

    @Override
    public void removeFavoriteChannel(EpgChannel epgChannel)
    {
        // Unlike adding, removing is not gated by the feature, so it always changes the local
        // collection and sends a delete.
        super.removeFavoriteChannel(epgChannel);
        if (epgChannel != null)
        {
            deleteChannelFavorite(epgChannel.getId());
        }
    }

    private void deleteChannelFavorite(String channelId)
    {
        ChannelFavoriteImpl channelFavorite = new ChannelFavoriteImpl();
        channelFavorite.setChannelId(channelId);

        SCRATCHOperation<SCRATCHNoContent> operation = channelFavoritesOperationFactory.getDeleteChannelFavoriteOperation(channelFavorite);
        operation.start();
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
    {
        // The parent runs first, so the keys and the local collection point at the new account
        // before any fetch. Its notification happens while the previous session configuration is
        // still stored.
        super.onEvent(subscriptionToken, sessionConfiguration);

        currentSessionConfiguration = sessionConfiguration;

        // saved favorites are supported
        if (currentSessionConfiguration.isFeatureEnabled(Feature.SAVED_CHANNEL_FAVORITES))
        {
            // Runs on every session event where the feature is enabled, so favorites are fetched
            // again each time.
            fetchChannelFavorites();
        }
    }
}
