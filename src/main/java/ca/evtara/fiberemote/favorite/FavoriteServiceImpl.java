/*
 * Keeps the favorite channel ids in memory and stores them as a string preference under a key
 * built from the active TV account. With an authentication service, the set is reloaded each time
 * the active account changes; without one, it is loaded once under the account-less key. Every
 * change is written to preferences first and then announced on onFavoritesChanged with the same
 * collection object.
 */
package ca.evtara.fiberemote.favorite;

import ca.evtara.fiberemote.analytics.AnalyticsContentFactory;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.AuthenticationEventListenerAdapter;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.StringApplicationPreferenceKey;

public class FavoriteServiceImpl extends AuthenticationEventListenerAdapter implements FavoriteService
{

    final ScratchEventImpl<FavoriteChannelCollection> onFavoritesChanged = new ScratchEventImpl<FavoriteChannelCollection>(true);

    private final ApplicationPreferences applicationPreferences;
    private FavoriteChannelCollection favoriteChannelCollection;
    private StringApplicationPreferenceKey favoriteChannelsPrefKey;

    public FavoriteServiceImpl(ApplicationPreferences applicationPreferences, AuthenticationService authenticationService)
    {
        this.applicationPreferences = applicationPreferences;
        // Empty starting collection, so calls made before the first account event do not find a
        // null collection.
        favoriteChannelCollection = FavoriteChannelCollection.createFromSavedString((String)null);
        if (authenticationService != null)
        {
            // Loading waits for onActiveTvAccountChanged, which picks the key for the account.
            authenticationService.subscribeAuthenticationEventListener(this);
        }
        else
        {
            updatePersistenceKeys(null);
            
            favoriteChannelCollection = FavoriteChannelCollection.createFromSavedString(applicationPreferences.getString(favoriteChannelsPrefKey));
            // Saving right after loading writes the collection back in its own string form and
            // notifies listeners of the loaded favorites.
            saveFavoriteChannelCollection();
        }
    }

    @Override
    public void onActiveTvAccountChanged(TvAccount activeTvAccount, AuthenticationUpdateReason authenticationUpdateReason)
    {
        updatePersistenceKeys(activeTvAccount);
        // The collection is replaced, not merged, so only the new account's stored favorites
        // remain in memory.
        favoriteChannelCollection = FavoriteChannelCollection.createFromSavedString(applicationPreferences.getString(favoriteChannelsPrefKey));
        saveFavoriteChannelCollection();
    }

    private void updatePersistenceKeys(TvAccount activeTvAccount)
    {
        if (activeTvAccount != null)
        {
            // The account id is appended to the prefix, so account id "42" uses key
            // "epg.channellist.favorites42"; an absent value reads as an empty string.
            favoriteChannelsPrefKey = new StringApplicationPreferenceKey("epg.channellist.favorites".concat(activeTvAccount.getId()), "");
        }
        else
        {
            // no active account
            favoriteChannelsPrefKey = new StringApplicationPreferenceKey("epg.channellist.favorites", "");
        }
    }

    @Override
    public ScratchEvent<FavoriteChannelCollection> onFavoritesChanged()
    {
        return onFavoritesChanged;
    }

    @Override
    public boolean isChannelFavorite(EpgChannel channel)
    {
        // Membership is by channel id, so two channel objects with the same id are both favorites
        // or neither is.
        return channel != null && favoriteChannelCollection.contains(channel.getId());
    }

    @Override
    public void addFavoriteChannel(EpgChannel channel)
    {
        if (channel != null)
        {
            // The analytics event is logged before the change, even when the channel is already a
            // favorite.
            FonseAnalyticsLog.event(FonseAnalyticsEventName.ADD_TO_FAVOURITES, AnalyticsContentFactory.createFrom(channel));
            favoriteChannelCollection.add(channel.getId());
            saveFavoriteChannelCollection();
        }
    }

    @Override
    public void removeFavoriteChannel(EpgChannel channel)
    {
        if (channel != null)
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.REMOVE_FROM_FAVOURITES, AnalyticsContentFactory.createFrom(channel));
            favoriteChannelCollection.remove(channel.getId());
            saveFavoriteChannelCollection();
        }
    }

    private void saveFavoriteChannelCollection()
    {
        // The collection is written to preferences before listeners are notified, so a listener
        // sees state that is already stored.
        applicationPreferences.putString(favoriteChannelsPrefKey, favoriteChannelCollection.saveStateToString());
        notifyFavoritesChanged();
    }

    private void notifyFavoritesChanged()
    {
        // Listeners get the live collection object, which later adds and removes change.
        this.onFavoritesChanged.notifyEvent(favoriteChannelCollection);
    }

}
