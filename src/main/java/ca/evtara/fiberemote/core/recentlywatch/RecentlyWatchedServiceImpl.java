/*
 * Keeps an ordered list of up to twenty recently watched live channels and publishes it through an
 * observable, and separately loads the "continue enjoying" VOD assets for the current session. The
 * recent list is saved as playable JSON in a preference scoped to the active TV account. Each new
 * preference value is stored and then rebuilt into channels through the channel service, and a
 * finished channel-list load triggers the same rebuild. addPlayable edits the list in memory and
 * writes the JSON back. Continue-enjoying fetches are tied to a swappable subscription manager, so
 * a session change cancels fetches started under the previous session.
 */
package ca.evtara.fiberemote.core.recentlywatch;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.MutableStringAdapterFromTvAccountApplicationPreferences;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlayableJson;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class RecentlyWatchedServiceImpl implements RecentlyWatchedService,
        SCRATCHObservable.Callback<MutableString>, Serializable {
    /**
     * addPlayable trims to MAX_CAPACITY - 1 before inserting, so an insert leaves at most twenty
     * entries; a list rebuilt from JSON is not trimmed here.
     */
    private static final int MAX_CAPACITY = 20;

    /**
     * Most recent channel sits at index 0. Reads and writes happen while holding this instance's
     * monitor, and callers only ever receive copies.
     */
    private final List<EpgChannel> recentChannels = new ArrayList<EpgChannel>(MAX_CAPACITY);
    /**
     * Created already in the pending state, so subscribers see pending until the first rebuild
     * publishes a success.
     */
    private final SCRATCHObservableStateImpl<List<EpgChannel>> recentChannelsObservable = new SCRATCHObservableStateImpl<List<EpgChannel>>().notifyPending();
    /**
     * Re-emits the raw preference JSON, and notifyEventIfChanged skips a value equal to the
     * previous one.
     */
    private final SCRATCHObservableImpl<String> rawPlayablesObservable = new SCRATCHObservableImpl<String>(true);
    private final SCRATCHObservableStateImpl<List<VodAsset>> continueEnjoyingAssetsObservable = new SCRATCHObservableStateImpl<List<VodAsset>>();
    private final SerializableStandIn<RecentlyWatchedService>   standIn;
    private final FilteredEpgChannelService                     channelService;
    private final ContinueEnjoyingOperationFactory              continueEnjoyingOperationFactory;
    /**
     * Preference named "recentlyWatchedSerializationKey" with default "", read and written for the
     * TV account that is active when this service is built.
     */
    private final MutableStringAdapterFromTvAccountApplicationPreferences recentlyWatchedSerializationKey;
    /**
     * Last JSON received from the preference. It stays null until the first value event, and while
     * it is null a rebuild yields an empty list.
     */
    private String                                              recentChannelsJson;

    /**
     * Volatile because callbacks on other threads read it. prepareForSessionConfigurationChange
     * sets it to null, which the parental-control callback skips and reloadContinueEnjoyingAssets
     * treats as the feature being disabled.
     */
    volatile private SessionConfiguration sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * Owns the continue-enjoying fetches of the current session. newSessionConfigurationAvailable
     * swaps it atomically and cancels the old one, so fetch callbacks from an earlier session stop
     * firing.
     */
    volatile private AtomicReference<SCRATCHSubscriptionManager> subscriptionManager = new AtomicReference<SCRATCHSubscriptionManager>(new SCRATCHSubscriptionManager());

    /**
     * Only the factory is checked explicitly; the other services are dereferenced during
     * construction and fail there if absent.
     */
    public RecentlyWatchedServiceImpl(SerializableStandIn<RecentlyWatchedService> standIn,
                                      AuthenticationService authenticationService,
                                      ApplicationPreferences applicationPreferences,
                                      FilteredEpgChannelService channelService,
                                      ContinueEnjoyingOperationFactory continueEnjoyingOperationFactory,
                                      SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration) {
        Validate.notNull(continueEnjoyingOperationFactory);

        this.standIn = standIn;
        this.channelService = channelService;
        this.continueEnjoyingOperationFactory = continueEnjoyingOperationFactory;
        this.recentlyWatchedSerializationKey = new MutableStringAdapterFromTvAccountApplicationPreferences(
                applicationPreferences,
                authenticationService.currentActiveTvAccountInfo(),
                new StringApplicationPreferenceKey("recentlyWatchedSerializationKey", ""));

        // Subscribed before attach, so this instance is already listening when the adapter starts
        // delivering preference values.
        recentlyWatchedSerializationKey.onValueChanged().subscribe(this);
        recentlyWatchedSerializationKey.attach();

        reloadContinueEnjoyingAssetsOnParentalControlChanged(parentalControlSettingsConfiguration);

        subscribeToChannelServiceAllChannelListUpdated();
    }

    /**
     * Java serialization calls writeReplace and writes the returned standIn field in place of this
     * instance, so none of the lists, observables or subscriptions here are serialized.
     */
    protected Object writeReplace() {
        return standIn;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, MutableString mutableString) {
        // Every preference change first republishes the raw string and then rebuilds the channel
        // list from that same string.
        rawPlayablesObservable.notifyEventIfChanged(mutableString.getValue());
        updateRecentChannelsFromJson(mutableString.getValue());
    }

    private void subscribeToChannelServiceAllChannelListUpdated() {
        channelService.onAllChannelListUpdated().subscribe(new SCRATCHObservable.Callback<EpgAllChannelsData>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData eventData) {
                PendingList<EpgChannel> channels = eventData.getAllChannels();
                // A null or still-pending list is ignored. Once the full list is available, the
                // rebuild resolves the saved playables against it again.
                if (channels != null && !channels.isPending()) {
                    updateRecentChannels();
                }
            }
        });
    }

    private void updateRecentChannelsFromJson(String playableListJson) {
        recentChannelsJson = playableListJson;
        updateRecentChannels();
    }

    private void updateRecentChannels() {
        // Clearing, refilling and notifying all happen under one lock, so
        // getRecentChannelsListCopy never sees a half-built list.
        synchronized (this) {
            recentChannels.clear();
            // Update from cache
            if (recentChannelsJson != null) {
                for (Playable playable : PlayableJson.read(recentChannelsJson)) {
                    // Only live playables whose channel the service can find are kept, in JSON
                    // order. For example, [live A, VOD B, live C with no known channel] rebuilds
                    // to [A].
                    if (playable.getPlaybackSessionType().isLivePlaybackSessionType()) {
                        EpgChannel channel = channelService.getChannelByIdSync(getClosestToChannelId(playable));
                        if (channel != null) {
                            recentChannels.add(channel);
                        }
                    }
                }
            }

            // Sent even when the list ends up empty, which also moves the observable out of its
            // initial pending state.
            notifyRecentChannelsChange();
        }
    }

    private void notifyRecentChannelsChange() {
        recentChannelsObservable.notifyEvent(SCRATCHObservableStateData.createSuccess(getRecentChannelsListCopy()));
    }

    private String getClosestToChannelId(Playable playable) {
        // Prefers the service access id and falls back to the asset id when that id is blank. A
        // playable with serviceAccessId " " and assetId "42" resolves to "42".
        return StringUtils.isNotBlank(playable.getServiceAccessId()) ? playable.getServiceAccessId() : playable.getAssetId();
    }

    /**
     * Add a playable event to the last watched list
     *      - Only live playables are added, always to the head of the list
     *      - If a playable already exists, it is moved to the head of the list
     *      - If the list is at full capacity, the last element is removed
     *
     * @param playable The playable to add
     */
    @Override
    synchronized public void addPlayable(Playable playable) {
        Validate.notNull(playable);

        if (playable.getPlaybackSessionType().isLivePlaybackSessionType()) {
            // Any live playable is assumed to be an EpgChannel; a different live type would throw
            // ClassCastException here.
            EpgChannel channel = (EpgChannel) playable;

            // Duplicates are removed before trimming, so re-adding a channel already in a full
            // list does not also drop the tail. For example, with 20 entries and the channel at
            // index 5: removal gives 19, the trim does nothing, and the insert gives 20 again.
            removePlayableIfAlreadyExist(channel);

            capPlayablesToMaxCapacity();

            recentChannels.add(0, channel);

            notifyRecentChannelsChange();
            // Persists the new order to the preference. Observers are notified before this write,
            // so they see the change even if the write later triggers a rebuild.
            updateCache();
        }
    }

    /**
     * Reloads the continue enjoying assets when a vod playable has stopped.
     * Other playable types are ignored.
     *
     * @param playable the playable that has stopped
     */
    @Override
    synchronized public void stopPlayable(Playable playable) {
        Validate.notNull(playable);

        // Only VOD stops reload the assets, and they use the current session and subscription
        // manager.
        if (playable.getPlaybackSessionType() == PlaybackSessionType.VOD) {
            SCRATCHSubscriptionManager subscriptionManagerStrongCopy = this.subscriptionManager.get();

            reloadContinueEnjoyingAssets(sessionConfiguration, subscriptionManagerStrongCopy);
        }
    }

    private void removePlayableIfAlreadyExist(Playable playableToRemove) {
        List<Playable> playablesToRemove = new ArrayList<Playable>();

        for (Playable playable : recentChannels) {
            // Matching is by asset id, null-safe, and removes every match rather than just the
            // first. It notifies observers on its own, so addPlayable publishes twice.
            if (SCRATCHObjectUtils.nullSafeObjectEquals(playable.getAssetId(), playableToRemove.getAssetId())) {
                playablesToRemove.add(playable);
            }
        }

        recentChannels.removeAll(playablesToRemove);

        notifyRecentChannelsChange();
    }

    /**
     * Make sure that if we need to insert a new Playable in the list, there is always enough room for it,
     * by trimming the list down to MAX_CAPACITY - 1 elements.
     */
    private void capPlayablesToMaxCapacity() {
        // A loop rather than a single removal, so a list longer than the limit is also brought
        // down to 19 entries.
        while (recentChannels.size() >= MAX_CAPACITY) {
            recentChannels.remove(recentChannels.size() - 1);
        }
    }


    private void updateCache() {
        // The JSON writer receives a read-only view of the live list, not a copy; the caller holds
        // the lock while it is written.
        recentlyWatchedSerializationKey.setValue(PlayableJson.write(Collections.unmodifiableList(recentChannels)));
    }

    @Override
    synchronized public Playable getLastWatchedChannelPlayable() {
        // Index 0 is the channel just watched, so index 1 is the previous one. Re-adding it moves
        // it to the head, which makes repeated calls toggle. For example, [A, B, C] returns B and
        // becomes [B, A, C], and the next call returns A. With fewer than two entries the result
        // is null and nothing changes.
        EpgChannel channelPlayable = getChannelPlayableNearIndex(1);
        if (channelPlayable != null) {
            addPlayable(channelPlayable);
        }
        return channelPlayable;
    }

    private EpgChannel getChannelPlayableNearIndex(int index) {
        EpgChannel returnValue = null;
        // Scans forward from the index to the first live entry. An index that is negative or past
        // the end returns null without scanning.
        while (index >= 0 && index < recentChannels.size()) {
            EpgChannel playable = recentChannels.get(index);
            if (playable.getPlaybackSessionType().isLivePlaybackSessionType()) {
                returnValue = playable;
                break;
            }
            index++;
        }
        return returnValue;
    }

    private void reloadContinueEnjoyingAssets(SessionConfiguration sessionConfiguration, SCRATCHSubscriptionManager subscriptionManager) {
        // A missing session or a disabled feature publishes an empty success right away, so
        // observers never wait on a fetch that will not start.
        if (sessionConfiguration == null || !sessionConfiguration.isFeatureEnabled(Feature.CONTINUE_ENJOYING)) {
            continueEnjoyingAssetsObservable.notifySuccess(Collections.<VodAsset>emptyList());
        } else {
            SCRATCHOperation<List<VodAsset>> operation = continueEnjoyingOperationFactory
                    .createFetchContinueEnjoyingAssetsOperation(
                            sessionConfiguration.getMasterTvAccount().getTvAccountId(),
                            sessionConfiguration.getMasterTvAccount().getTvService().getKey(),
                            sessionConfiguration.getMasterTvAccount().getTvService().getAvailableTvPlatforms(),
                            sessionConfiguration.getMasterTvAccount().getVodProviderMap());

            operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<VodAsset>>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<VodAsset>> fetchedVodAssets) {
                    if (fetchedVodAssets.hasErrors()) {
                        // On error an empty list is published along with the errors, and any
                        // earlier asset list is replaced.
                        continueEnjoyingAssetsObservable.notifyErrors(fetchedVodAssets.getErrors(), Collections.<VodAsset>emptyList());
                    } else if (fetchedVodAssets.isSuccess()) {
                        continueEnjoyingAssetsObservable.notifySuccess(fetchedVodAssets.getSuccessValue());
                    }
                }
            });

            // Added to the manager before start, so cancelling that manager also reaches an
            // operation that is still running.
            subscriptionManager.add(operation);
            operation.start();
        }
    }

    private boolean isContinueEnjoyingEnabledForAccount() {
        return sessionConfiguration.isFeatureEnabled(Feature.CONTINUE_ENJOYING);
    }

    @Override
    public void invalidateContinueEnjoyingAssets() {
        // Each invalidation gets its own manager and registers it with the current one, so a
        // session change cancels it as well.
        final SCRATCHSubscriptionManager subscriptionManagerForThisInvalidation = new SCRATCHSubscriptionManager();
        final SCRATCHSubscriptionManager subscriptionManagerStrongCopy = this.subscriptionManager.get();

        /**
         * Add the SCRATCHSubscriptionManager that will be used for this particular invalidation
         * so that it is cancelled along with the current subscription manager.
         */
        subscriptionManagerStrongCopy.add(subscriptionManagerForThisInvalidation);

        invalidateContinueEnjoyingAssetsWithSubscriptionManager(subscriptionManagerForThisInvalidation);
    }

    /**
     * Also used by the scheduled refresh with the scheduler's manager. It reads the session field
     * when called, so during a session change it publishes an empty list.
     */
    public void invalidateContinueEnjoyingAssetsWithSubscriptionManager(SCRATCHSubscriptionManager subscriptionManagerForThisInvalidation) {
        final SCRATCHSubscriptionManager subscriptionManagerStrongCopy = this.subscriptionManager.get();

        subscriptionManagerStrongCopy.add(subscriptionManagerForThisInvalidation);

        reloadContinueEnjoyingAssets(sessionConfiguration, subscriptionManagerForThisInvalidation);
    }

    @Override
    synchronized public void invalidateRecentChannels() {
        // Clears only the in-memory list. The preference and recentChannelsJson are kept, so the
        // next preference event or channel-list load restores the saved entries.
        recentChannels.clear();
        notifyRecentChannelsChange();
    }

    @Override
    synchronized public List<EpgChannel> getRecentChannelsListCopy() {
        // The copy lets callers iterate without holding the lock and without seeing later edits.
        return new ArrayList<EpgChannel>(recentChannels);
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<List<EpgChannel>>> recentChannels() {
        return recentChannelsObservable;
    }

    @Override
    public SCRATCHObservable<String> rawplayables() {
        return rawPlayablesObservable;
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<List<VodAsset>>> continueEnjoyingAssets() {
        return continueEnjoyingAssetsObservable;
    }

    @Override
    public MutableStringAdapterFromTvAccountApplicationPreferences getRecentlyWatchedSerializationKey() {
        return recentlyWatchedSerializationKey;
    }

    @Override
    public void prepareForSessionConfigurationChange() {
        // Marks the assets pending and drops the session before cancelling, so callbacks arriving
        // meanwhile see a null session and skip reloading. The cancelled manager stays in place
        // until newSessionConfigurationAvailable replaces it.
        continueEnjoyingAssetsObservable.notifyPending();

        sessionConfiguration = null;

        subscriptionManager.get().cancel();
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration) {
        SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
        // The new manager is installed before the old one is cancelled, so other threads reading
        // the reference never get the cancelled manager.
        SCRATCHSubscriptionManager oldSubscriptionManager = subscriptionManager.getAndSet(newSubscriptionManager);

        oldSubscriptionManager.cancel();

        // Assigned before reloading, so callbacks that read the field see the new session.
        this.sessionConfiguration = sessionConfiguration;

        reloadContinueEnjoyingAssets(sessionConfiguration, newSubscriptionManager);
    }


    @Override
    public ScheduledTask getContinueEnjoyingRefreshTask() {
        // Returns a new task on each call, and each task reloads through whichever manager the
        // scheduler passes to it.
        return new ContinueEnjoyingRefreshScheduledTask();
    }

    private void reloadContinueEnjoyingAssetsOnParentalControlChanged(SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration) {
        parentalControlSettingsConfiguration.subscribe(new SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration eventData) {
                // The volatile field is read once, so the null check and the reload use the same
                // session.
                SessionConfiguration sessionConfigurationStrongCopy = sessionConfiguration;

                if (sessionConfigurationStrongCopy != null) {
                    SCRATCHSubscriptionManager subscriptionManagerStrongCopy = subscriptionManager.get();
                    reloadContinueEnjoyingAssets(sessionConfigurationStrongCopy, subscriptionManagerStrongCopy);
                }
            }
        });
    }

    private class ContinueEnjoyingRefreshScheduledTask extends BaseScheduledTask {
        @Override
        protected void internalExecute(SCRATCHSubscriptionManager subscriptionManager) {
            invalidateContinueEnjoyingAssetsWithSubscriptionManager(subscriptionManager);
            // Reports success as soon as the fetch is started, without waiting for its result.
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }
}
