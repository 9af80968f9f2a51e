package ca.evtara.fiberemote.core.favorite;

import ca.evtara.fiberemote.core.analytics.AnalyticsContentFactory;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class FavoriteServiceImpl implements FavoriteService, SCRATCHObservable.Callback<SessionConfiguration>
{
    /**
     * After each save, it emits the same collection instance the service keeps changing, not a
     * snapshot.
     */
    private final SCRATCHObservableImpl<FavoriteChannelCollection> channelsObservable = new SCRATCHObservableImpl<FavoriteChannelCollection>(true);

    protected StringApplicationPreferenceKey channelFavoritesPrefKey;

    protected final ApplicationPreferences applicationPreferences;
    protected FavoriteChannelCollection favoriteChannelCollection;
    private final SerializableStandIn<FavoriteService> standIn;
    private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;
    private SCRATCHObservable.Token sessionConfigurationToken;

    public FavoriteServiceImpl(SerializableStandIn<FavoriteService> standIn, ApplicationPreferences applicationPreferences, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
    {
        this.standIn = standIn;
        this.applicationPreferences = applicationPreferences;
        // Until a session event arrives, the collection comes from a null saved string.
        this.favoriteChannelCollection = FavoriteChannelCollection.createFromSavedString(null);
        this.sessionConfigurationObservable = sessionConfigurationObservable;
        // Calls generateChannelFavoritesPrefKey, which subclasses override, so the override runs
        // before the subclass constructor body and field initializers.
        updatePersistenceKeys(null);
    }

    protected Object writeReplace()
    {
        return standIn;
    }

    private void updatePersistenceKeys(String masterTvAccountId)
    {
        channelFavoritesPrefKey = generateChannelFavoritesPrefKey(masterTvAccountId);
    }

    /**
     * The account id is added with no separator, e.g. account "123" gives key
     * "epg.channellist.favorites123". Both keys default to an empty string.
     */
    protected StringApplicationPreferenceKey generateChannelFavoritesPrefKey(String masterTvAccountId)
    {
        return masterTvAccountId != null ?
                new StringApplicationPreferenceKey("epg.channellist.favorites".concat(masterTvAccountId), "") :
                new StringApplicationPreferenceKey("epg.channellist.favorites", "");
    }

    @Override
    public SCRATCHObservable<FavoriteChannelCollection> favoriteChannelCollection()
    {
        return channelsObservable;
    }

    @Override
    public boolean isChannelFavorite(EpgChannel epgChannel)
    {
        // A null channel is never a favorite.
        return epgChannel != null && favoriteChannelCollection.contains(epgChannel.getId());
    }

    @Override
    public void addFavoriteChannel(EpgChannel epgChannel)
    {
        if (epgChannel != null)
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.ADD_TO_FAVOURITES, AnalyticsContentFactory.createFrom(epgChannel));
            favoriteChannelCollection.add(epgChannel.getId());
            saveFavoriteChannelCollection();
        }
    }

    @Override
    public void removeFavoriteChannel(EpgChannel epgChannel)
    {
        if (epgChannel != null)
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.REMOVE_FROM_FAVOURITES, AnalyticsContentFactory.createFrom(epgChannel));
            favoriteChannelCollection.remove(epgChannel.getId());
            saveFavoriteChannelCollection();
        }
    }

    /**
     * Writes to preferences before notifying, so subscribers are told only after the new state is
     * stored under the current key.
     */
    protected void saveFavoriteChannelCollection()
    {
        applicationPreferences.putString(channelFavoritesPrefKey, favoriteChannelCollection.saveStateToString());
        notifyFavoritesChanged();
    }

    private void notifyFavoritesChanged()
    {
        channelsObservable.notifyEvent(favoriteChannelCollection);
    }

    /**
     * The key must change before the read, so the collection loads from the new account's entry.
     * The immediate save then rewrites it and notifies subscribers. The event must have a master
     * TV account.
     */
    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventInfo)
    {
        updatePersistenceKeys(eventInfo.getMasterTvAccount().getTvAccountId());
        favoriteChannelCollection = FavoriteChannelCollection.createFromSavedString(applicationPreferences.getString(channelFavoritesPrefKey));
        saveFavoriteChannelCollection();
    }

    @Override
    public void invalidate()
    {
        // Cancels the earlier subscription before making a new one, so repeated calls keep one
        // subscription at a time. On the first call the token is still null.
        SCRATCHCancelableManager.safeCancel(sessionConfigurationToken);
        sessionConfigurationToken = sessionConfigurationObservable.subscribe(this);
    }

    /**
     * Each call returns a new task bound to this service.
     */
    public ScheduledTask getRefreshScheduledTask()
    {
        return new ChannelFavoritesRefreshScheduledTask();
    }

    /**
     * Reports success as soon as it resubscribes, without waiting for a session event or reload.
     */
    private class ChannelFavoritesRefreshScheduledTask extends BaseScheduledTask
    {
        @Override
        protected void internalExecute(SCRATCHSubscriptionManager subscriptionManager)
        {
            FavoriteServiceImpl.this.invalidate();
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }
}
