/*
 * Turns every input (a new bundle, a session change, a server fetch or update result, a user edit,
 * a lock change) into a ParentalControlSettingsConfiguration through the shared
 * configurationBuilder, and pushes it into one observable. The last value of that observable is
 * read back by getLockConfiguration, together with the session-unlock flag and the unlocked lock
 * identifier, to decide blocking and censorship for content. A session configuration fixes the TV
 * account, creates the PIN settings and starts a background fetch. User edits to TV account
 * settings show up locally at once and go to the server after a delay. The constructor needs a
 * bundle delivered during its subscription, because every other path uses the builder it creates.
 */
package ca.evtara.fiberemote.core.parentalcontrol.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.crypto.CryptoFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlError;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.parentalcontrol.RatedContent;
import ca.evtara.fiberemote.core.parentalcontrol.ValidateCredentialsCallback;
import ca.evtara.fiberemote.core.parentalcontrol.operation.BaseParentalControlOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ParentalControlOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.operation.callback.BaseParentalControlOperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.BaseParentalControlOperationResult;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This implementation is grouping data coming from a {@link ParentalControlBundle},
 * {@link ApplicationPreferences}, server calls (both historical data and updates)
 * and calls from external components to allow easy access and notify of changes in
 * the parent control settings that apply at any moment.
 */
public class ParentalControlServiceImpl implements ParentalControlService {
    /**
     * Single stream of settings configurations. Its last result is read back by
     * getParentalControlSettingsToUse and by the modification lock methods, so it holds the state
     * as well as notifying changes.
     */
    private final SCRATCHObservableImpl<ParentalControlSettingsConfiguration> onParentalControlSettingsChanged = new SCRATCHObservableImpl<ParentalControlSettingsConfiguration>(true);
    /**
     * One instance is handed out by getRefreshParentalControlSettingsTask. Each run starts a fetch
     * with reason REFRESH only while an account with the parental control feature is active.
     */
    private final RefreshParentalControlSettingsTask refreshParentalControlSettingsTask = new RefreshParentalControlSettingsTask();
    private final SerializableStandIn<ParentalControlService> standIn;
    private final ParentalControlOperationFactory parentalControlOperationFactory;
    private final ApplicationPreferences applicationPreferences;
    private final CryptoFactory cryptoFactory;
    private final SCRATCHTimer.Factory timerFactory;
    /**
     * Replaced by a fresh builder on every bundle emission, so any state it holds (account, device
     * overrides, unlocked identifier) restarts from preferences and the new bundle.
     */
    private ParentalControlSettingsConfigurationBuilder configurationBuilder;

    /**
     * Toggled only by lockModifications, unlockForModifications and lock. It is kept outside the
     * configuration objects, which is why those methods re-send the last result to tell
     * subscribers.
     */
    private boolean unlockedForModifications;
    /**
     * When true, getLockConfiguration skips every check. It is also passed negated as the locked
     * flag to the builder on fetch results and errors.
     */
    private boolean sessionUnlocked;
    /**
     * At most one lock identifier is unlocked at a time; a new call to unlockForLockIdentifier
     * replaces the previous one, and lock() clears it.
     */
    private String unlockedLockIdentifier;

    /**
     * Holds the current settings fetch and the subscription manager of the session that started
     * it. Each new fetch or session change cancels everything in it first.
     */
    private final SCRATCHCancelableManager cancelableManager = new SCRATCHCancelableManager();
    /**
     * Holds the pending delayed-update timer and the update operation it starts. Each
     * updateTvAccountSettings call cancels both before scheduling its own.
     */
    private final SCRATCHCancelableManager updatesCancelableManager = new SCRATCHCancelableManager();
    /**
     * Use to cache the last known PIN settings for the current TV account.
     */
    private final AtomicReference<ParentalControlPINSettings> pinSettings = new AtomicReference<ParentalControlPINSettings>();

    /**
     * The current session's configuration.
     */
    private SessionConfiguration sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * The current TV account id extracted from {@link #sessionConfiguration}.
     */
    private String currentTvAccountId;
    /**
     * The last processed parental control settings updated from the TV account - that is ignoring any (not yet persisted) device specific overrides.
     */
    private ParentalControlSettings lastTvAccountParentalControlSettings;
    /**
     * The current {@link ParentalControlBundle}, updated whenever the bundle observable emits.
     */
    private ParentalControlBundle parentalControlBundle;

    /**
     * A data friendly observable that should be used in preference to {@link #onParentalControlSettingsChanged}
     * if you need a cached value.
     */
    private final SCRATCHObservable<SCRATCHObservableStateData<ParentalControlSettingsConfiguration>> parentalControlSettingsStateData;

    public ParentalControlServiceImpl(final SerializableStandIn<ParentalControlService> aStandIn,
            ParentalControlOperationFactory aParentalControlOperationFactory,
            final ApplicationPreferences anApplicationPreferences,
            CryptoFactory aCryptoFactory,
            SCRATCHObservable<ParentalControlBundle> onParentalControlBundleChanged,
            SCRATCHTimer.Factory anTimerFactory) {
        this.standIn = aStandIn;
        this.parentalControlOperationFactory = aParentalControlOperationFactory;
        this.applicationPreferences = anApplicationPreferences;
        this.cryptoFactory = aCryptoFactory;
        this.timerFactory = anTimerFactory;

        // The builder is created only inside this callback, so every later path that uses
        // configurationBuilder depends on at least one emission having happened.
        onParentalControlBundleChanged.subscribe(new SCRATCHObservable.Callback<ParentalControlBundle>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlBundle eventData) {
                // Stored for the rating and advisory lookups. It is read into a local variable in
                // those methods, so each lookup uses one consistent bundle.
                ParentalControlServiceImpl.this.parentalControlBundle = eventData;
                configurationBuilder = new ParentalControlSettingsConfigurationBuilder(
                        anApplicationPreferences, parentalControlBundle);
                // With no active account there is nothing to rebuild. The next
                // setSessionConfiguration applies the account to this new builder.
                if (currentTvAccountId != null) {
                    ParentalControlSettingsConfiguration settingsConfiguration = configurationBuilder.updateForTvAccount(currentTvAccountId);
                    notifyOnParentalControlSettingsChanged(
                            settingsConfiguration,
                            UpdateReason.PARENTAL_CONTROL_BUNDLE_CHANGED);
                }
            }
        });
        
        // Requires the observable to hand a bundle to the subscriber during subscribe; if it only
        // emits later, this check fails and construction stops.
        Validate.notNull(parentalControlBundle, "parentalControlBundle must have a value");

        // Derived from the same observable, so it carries the same configurations wrapped as state
        // data for subscribers that want the cached value.
        this.parentalControlSettingsStateData = onParentalControlSettingsChanged.map(new ParentalControlSettingsConfigurationToWrappedStateData());
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Standin
    //
    ///////////////////////////////////////////////////////////////////////////

    protected Object writeReplace() {
        return this.standIn;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Step 1: Fetch parental control settings from server
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Retrieve the settings for the current TV account.
     *
     * WARNING: Current behaviour can lead to a race condition!
     *
     * If there is a call to {@link #updateTvAccountSettings(ParentalControlSettings)}
     * or {@link #updateDeviceSettings(ParentalControlSettings)} while the GET request
     * is running, the result of the GET request may override those changes.
     *
     * @param reason informs the observer of the reason why the
     *               parental control settings are refreshed.
     * @param subscriptionManager used to hold on the operation while it is executed.
     * @return The operation fetching the parental control settings.
     */
    private BaseParentalControlOperation createAndStartFetchParentalControlSettingsOperation(final UpdateReason reason, SCRATCHSubscriptionManager subscriptionManager) {
        // Cancels any earlier fetch before starting this one, so at most one fetch held by this
        // manager is running at a time.
        cancelableManager.cancelAll();
        BaseParentalControlOperation operation = parentalControlOperationFactory.createFetchSettings(applicationPreferences);
        cancelableManager.add(operation);
        // Also registered with the caller's manager, so the scheduled task or the session that
        // asked for the fetch can cancel it independently.
        subscriptionManager.add(operation);

        operation.setPriority(SCRATCHQueueTask.Priority.BACKGROUND);
        operation.setCallback(new BaseParentalControlOperationCallback() {
            @Override
            public void didFinish(BaseParentalControlOperationResult parentalControlSettingsData) {
                // Errors are checked before cancellation, so a cancelled result that also carries
                // errors still goes to the error path.
                if (parentalControlSettingsData.hasErrors()) {
                    notifyOnParentalControlSettingsError(parentalControlSettingsData);
                } else if (!parentalControlSettingsData.isCancelled()) {

                    ParentalControlSettings currentTvAccountParentalControlSettings = parentalControlSettingsData.getTvAccountParentalControlSettings();
                    // Compared against the last fetched TV account settings, not the current
                    // configuration. Repeated refreshes returning equal settings produce no
                    // notification, even if local edits changed the configuration meanwhile.
                    if (!currentTvAccountParentalControlSettings.equals(lastTvAccountParentalControlSettings)) {
                        lastTvAccountParentalControlSettings = currentTvAccountParentalControlSettings;

                        // The locked flag passed is the opposite of sessionUnlocked, so a session
                        // unlocked before the fetch finished stays unlocked in the resulting
                        // configuration.
                        ParentalControlSettingsConfiguration parentalControlSettingsConfiguration = configurationBuilder.updateConfigurationBasedOnTvAccountSetting(currentTvAccountParentalControlSettings, !sessionUnlocked);
                        notifyOnParentalControlSettingsChanged(
                                parentalControlSettingsConfiguration,
                                reason);
                    }
                }
            }
        });
        operation.start();

        return operation;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Step 2: Server operations over the parental control settings.
    // Updates are done locally first and then synchronized on the server.
    // Two different atomic operations.
    // - wait 500 ms before persisting changes to the server
    //
    ///////////////////////////////////////////////////////////////////////////

    public void updateTvAccountSettings(final ParentalControlSettings updatedTvAccountSettings) {
        // Drops any pending delayed send and any update still running. For example, with two edits
        // 200 ms apart, the first timer is cancelled before it fires and only the second edit's
        // settings are scheduled.
        updatesCancelableManager.cancelAll();
        // A null argument means "back to empty settings" as the builder defines them, so the
        // server receives those rather than null.
        final ParentalControlSettings tvAccountParentalControlSettingsCopy = updatedTvAccountSettings == null ? configurationBuilder.getEmptySettings() : updatedTvAccountSettings;
        // The local configuration is notified before anything is sent, so the UI reflects the edit
        // immediately with reason USER_CHANGES.
        notifyOnParentalControlSettingsChanged(
                configurationBuilder.updateTvAccountSettings(tvAccountParentalControlSettingsCopy),
                UpdateReason.USER_CHANGES);
        sendUpdatesToServer(tvAccountParentalControlSettingsCopy);
    }

    private void sendUpdatesToServer(final ParentalControlSettings tvAccountParentalControlSettingsCopy) {
        SCRATCHTimer delayedUpdateTimer = timerFactory.createNew();
        // The timer callback captures the settings given to this call; edits made after scheduling
        // are not merged into it.
        delayedUpdateTimer.schedule(new SCRATCHTimerCallback() {

            @Override
            public void onTimeCompletion() {
                final BaseParentalControlOperation operation = parentalControlOperationFactory.createUpdateSettings(tvAccountParentalControlSettingsCopy);
                operation.setCallback(new BaseParentalControlOperationCallback() {
                    @Override
                    public void didFinish(BaseParentalControlOperationResult operationResult) {
                        if (operationResult.hasErrors()) {
                            notifyOnParentalControlSettingsError(operationResult);
                        } else if (!operationResult.isCancelled()) {
                            ParentalControlSettings currentTvAccountParentalControlSettings = operationResult.getTvAccountParentalControlSettings();
                            notifyOnParentalControlSettingsChanged(
                                    configurationBuilder.updateTvAccountSettings(currentTvAccountParentalControlSettings),
                                    UpdateReason.REFRESH);
                        }
                    }
                });

                // Registered so that the next updateTvAccountSettings call can cancel an update
                // that is already running as well as a timer still waiting.
                updatesCancelableManager.add(operation);
                operation.start();
            }

        }, 500);
        // Registered after scheduling, so the cancelAll at the start of the next update covers
        // this timer.
        updatesCancelableManager.add(delayedUpdateTimer);

    }

    /**
     * Applies only locally through the builder; unlike TV account settings, nothing is sent to the
     * server.
     */
    public void updateDeviceSettings(ParentalControlSettings deviceParentalControlSettings) {
        notifyOnParentalControlSettingsChanged(
                configurationBuilder.updateDeviceSettings(deviceParentalControlSettings),
                UpdateReason.USER_CHANGES);
    }

    @Override
    public UpdateSettingsFunction updateTvAccountSettingsFunction() {
        // Wraps the method so callers can hold an update target without a reference to the
        // service; each call goes through the same delayed-send path.
        return new UpdateSettingsFunction() {
            @Override
            public void updateSettings(ParentalControlSettings parentalControlSettings) {
                updateTvAccountSettings(parentalControlSettings);
            }
        };
    }

    @Override
    public UpdateSettingsFunction updateDeviceSettingsFunction() {
        // Same wrapping for device settings; calls stay local and are never sent to the server.
        return new UpdateSettingsFunction() {
            @Override
            public void updateSettings(ParentalControlSettings parentalControlSettings) {
                updateDeviceSettings(parentalControlSettings);
            }
        };
    }

    @Override
    public void resetTvAccountSettingsToDefaults() {
        // The empty settings are shown at once and replace device overrides too, with reason
        // REFRESH, before the server has answered.
        notifyOnParentalControlSettingsChanged(
                configurationBuilder.updateTvAccountSettingsAndOverrideDeviceSettings(configurationBuilder.getEmptySettings()),
                UpdateReason.REFRESH);


        BaseParentalControlOperation operation = parentalControlOperationFactory.createResetDefaults();
        operation.setCallback(new BaseParentalControlOperationCallback() {
            @Override
            public void didFinish(BaseParentalControlOperationResult operationResult) {
                if (operationResult.hasErrors()) {
                    notifyOnParentalControlSettingsError(operationResult);
                } else if (!operationResult.isCancelled()) {
                    // The server's own defaults then replace the optimistic empty settings and
                    // again override the device settings.
                    notifyOnParentalControlSettingsChanged(
                            configurationBuilder.updateTvAccountSettingsAndOverrideDeviceSettings(operationResult.getTvAccountParentalControlSettings()),
                            UpdateReason.REFRESH);
                }
            }
        });
        operation.start();
    }

    /**
     * Overrides current device parental control settings with the TV account ones. It doesn't synchronize with server.
     */
    @Override
    public void resetThisDeviceToTvAccountSettingsDefaults() {
        // The builder copies the TV account settings over the device ones; the reason is
        // USER_CHANGES since this only reflects a local choice.
        ParentalControlSettingsConfiguration parentalControlSettingsConfiguration = configurationBuilder.resetDeviceSettingsToTvAccountSettings();
        notifyOnParentalControlSettingsChanged(
                parentalControlSettingsConfiguration,
                UpdateReason.USER_CHANGES);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Step 2: Callbacks from the server over parental control settings operation
    //
    ///////////////////////////////////////////////////////////////////////////

    private void notifyOnParentalControlSettingsError(BaseParentalControlOperationResult operationResult) {
        // Unlike the changed path, no reason is set here, and the errors are combined with the
        // current locked flag. The result is dispatched only if it differs from the last one.
        notifyParentalControlSettingIfChanged(configurationBuilder.updateSettingsWithError(operationResult.getErrors(), !sessionUnlocked));
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Step 3: Notification of the parental control settings
    //
    ///////////////////////////////////////////////////////////////////////////

    private void notifyOnParentalControlSettingsChanged(ParentalControlSettingsConfiguration parentalControlSettingsConfiguration, UpdateReason reason) {
        // The reason is written onto the configuration object itself before dispatch, so the
        // object subscribers receive tells them why it changed.
        parentalControlSettingsConfiguration.setReason(reason);
        // Every settings change ends in notifyEventIfChanged, so a configuration judged equal to
        // the last one reaches no subscriber.
        notifyParentalControlSettingIfChanged(parentalControlSettingsConfiguration);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Lock sections
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void unlockSession() {
        // Notifies only on the transition from locked to unlocked; repeated calls do nothing.
        if (!sessionUnlocked) {
            sessionUnlocked = true;
            notifyLockedStateChanged();
        }
    }

    private void notifyLockedStateChanged() {
        // The locked flag given to the builder is the opposite of sessionUnlocked, so the same
        // method serves both unlockSession and lock.
        notifyOnParentalControlSettingsChanged(
                configurationBuilder.updateLockedState(!sessionUnlocked),
                UpdateReason.USER_CHANGES);
    }

    /**
     * Sets the identifier both here, for getLockConfiguration, and in the builder, so that
     * subscribers see it in the configuration.
     */
    @Override
    public void unlockForLockIdentifier(String lockIdentifier) {
        unlockedLockIdentifier = lockIdentifier;
        notifyOnParentalControlSettingsChanged(
                configurationBuilder.updateUnlockedIdentifier(unlockedLockIdentifier),
                UpdateReason.USER_CHANGES);
    }

    @Override
    public void lock() {
        // The flags are reset together under the monitor. The notification is sent after the
        // block, so subscribers run without the lock held.
        synchronized (this) {
            if (sessionUnlocked) {
                sessionUnlocked = false;
            }
            unlockedForModifications = false;
            unlockedLockIdentifier = null;
            // The builder's return value is discarded here; only the locked-state configuration
            // built by notifyLockedStateChanged is dispatched, and it already carries the cleared
            // identifier.
            configurationBuilder.updateUnlockedIdentifier(null);
        }
        notifyLockedStateChanged();
    }

    public boolean isUnlockedFor(final ParentalControlUnlockParameters parentalControlUnlockParameters) {
        // Only playbackBlocked counts here, not the censorship flags. Content blocked only by an
        // advisory has no censorship flag and is still reported as locked.
        return !this.getLockConfiguration(parentalControlUnlockParameters).isPlaybackBlocked();
    }

    @Override
    public boolean isUnlockedFor(RatedContent ratedContent) {
        // Delegates through the content's own unlock parameters, so both overloads apply the same
        // rule.
        return this.isUnlockedFor(ratedContent.getUnlockParameters());
    }

    @Override
    public ParentalControlLockConfiguration getLockConfiguration(ParentalControlUnlockParameters anUnlockParameters) {
        // Uses the live lock state and whichever settings were last emitted, preferring device
        // settings over TV account settings.
        return getLockConfiguration(anUnlockParameters, sessionUnlocked, unlockedLockIdentifier, getParentalControlSettingsToUse());
    }

    /**
     * Pure decision over its arguments plus the current bundle. Passing the flags explicitly lets
     * callers evaluate a lock state other than the live one.
     */
    public ParentalControlLockConfiguration getLockConfiguration(ParentalControlUnlockParameters anUnlockParameters, boolean isSessionUnlocked, String unlockedLockIdentifier, ParentalControlSettings parentalControlSettings) {
        final ParentalControlLockConfigurationImpl.Builder builder = new ParentalControlLockConfigurationImpl.Builder();
        // The builder's defaults are all false, so the early-exit paths return "not blocked,
        // nothing censored".
        builder.setPlaybackBlocked(false);
        // A null set of unlock parameters means the content has no lock information and is never
        // blocked.
        if (!isSessionUnlocked && anUnlockParameters != null) {
            // If unlocked for this particular lock, then playback is allowed
            if (isPlaybackAllowedForIdentifier(unlockedLockIdentifier, anUnlockParameters.getLockIdentifier())) {
                // A matching unlocked identifier wins over every rating, advisory and unrated
                // check.
                builder.setPlaybackBlocked(false);
            }
            // Without parental control settings, nothing is censored
            else if (parentalControlSettings != null) {
                // With no bundle, or an unknown rating identifier, this is null. The content is
                // then treated as the least restricted level below.
                final ParentalControlRatingLevel ratingLevel = getParentalControlRatingLevelForUnlockParameters(anUnlockParameters);
                // Lack of rating level means rating level MAX VALUE
                final int ratingFromContent = ratingLevel != null ? ratingLevel.getLevel() : Integer.MAX_VALUE;
                // Example: level 2 and a blocked level of 4 gives 2 <= 4, so it is blocked. Before
                // any bundle has loaded, everything is blocked by rating, even with a null level.
                final boolean isPlaybackBlockedForRating = isBlockedByRating(ratingLevel, parentalControlSettings);
                final boolean isPlaybackBlockedForAdvisories = isBlockedByAdvisories(anUnlockParameters, parentalControlSettings);
                // Content counts as unrated only when its rating identifier is null or empty. A
                // non-empty identifier unknown to the bundle is not treated as unrated here.
                final boolean isPlaybackBlockedForNotRated = parentalControlSettings.shouldHideUnratedContent() && SCRATCHStringUtils.isNullOrEmpty(anUnlockParameters.getRatingIdentifier());
                // Playback is blocked if any one of the three checks holds.
                final boolean playbackBlocked = isPlaybackBlockedForRating || isPlaybackBlockedForAdvisories || isPlaybackBlockedForNotRated;
                // Example: hide-adult on, level 2, blocked level 4: blocked, and 2 <= 3, so
                // artwork is censored. Level 5 with blocked level 6 is blocked but 5 > 3, so
                // artwork stays visible. A missing level gives Integer.MAX_VALUE and is never
                // censored by rating.
                final boolean censorArtworkForRating = parentalControlSettings.shouldHideAdultContent() && isPlaybackBlockedForRating && ratingFromContent <= this.getHighestLockableLevel();
                // Unrated content gets its artwork censored, but its texts do not, because the
                // text rule below depends only on rating.
                final boolean censorArtwork = censorArtworkForRating || isPlaybackBlockedForNotRated;
                // Uses the same condition as the artwork rating rule; title and description are
                // always censored together.
                final boolean censorTexts = shouldCensorTextContent(parentalControlSettings, ratingFromContent, isPlaybackBlockedForRating);
                builder.setPlaybackBlocked(playbackBlocked).setArtworkCensored(censorArtwork).setTitleCensored(censorTexts).setDescriptionCensored(censorTexts);
            }
        }
        // no locks
        else {
            // Reached when the session is unlocked or the parameters are null; only playback is
            // set, so nothing is censored.
            builder.setPlaybackBlocked(false);
        }

        return builder.build();
    }

    /**
     * Censors texts only for rating-blocked content whose level is at or below
     * getHighestLockableLevel; advisory or unrated blocking alone never hides texts.
     */
    private boolean shouldCensorTextContent(ParentalControlSettings parentalControlSettings, int ratingFromContent, boolean isPlaybackBlockedForRating) {
        return parentalControlSettings.shouldHideAdultContent() && isPlaybackBlockedForRating && ratingFromContent <= this.getHighestLockableLevel();
    }

    /**
     * Retrieves the parental control rating level only if there is a {@link ParentalControlBundle} loaded.
     *
     * @param anUnlockParameters
     * @return the {@link ParentalControlRatingLevel} that corresponds to the {@link ParentalControlUnlockParameters#getRatingIdentifier()}
     * or null if no CMS bundle is loaded.
     */
    private ParentalControlRatingLevel getParentalControlRatingLevelForUnlockParameters(final ParentalControlUnlockParameters anUnlockParameters) {
        // Read once into a local variable, so a bundle replaced concurrently cannot change between
        // the null check and the lookup.
        ParentalControlBundle currentParentalControlBundle = parentalControlBundle;
        ParentalControlRatingLevel ratingLevel = null;
        if (currentParentalControlBundle != null) {
            ratingLevel = currentParentalControlBundle.getParentalControlRatingLevel(anUnlockParameters.getRatingIdentifier());
        }
        return ratingLevel;
    }

    private boolean isPlaybackAllowedForIdentifier(String unlockedIdentifier, String lockIdentifier) {
        // A null or empty unlocked identifier never matches, so after lock() clears it no content
        // passes this check.
        return !SCRATCHStringUtils.isNullOrEmpty(unlockedIdentifier) && unlockedIdentifier.equals(lockIdentifier);
    }

    private boolean isBlockedByRating(ParentalControlRatingLevel ratingLevel, ParentalControlSettings parentalControlSettings) {
        // Uses the field rather than the level passed in. With no bundle the level is always null,
        // so this branch gives blocked playback but no rating-based censorship.
        if (parentalControlBundle == null) { // Before the bundle has loaded, content is blocked by default
            return true;
        }
        // A null level, meaning an identifier not in the bundle, is not blocked by rating once the
        // bundle exists.
        return ratingLevel != null && ratingLevel.getLevel() <= parentalControlSettings.getBlockedRatingsLevel();
    }

    private boolean isBlockedByAdvisories(final ParentalControlUnlockParameters anUnlockParameters, ParentalControlSettings parentalControlSettings) {
        final List<String> advisoriesAdded = anUnlockParameters.getAdvisoryIdentifiers();
        // A null or empty advisory list can never block.
        if (SCRATCHCollectionUtils.isNotEmpty(advisoriesAdded)) {
            boolean isAdvisoryIdentifierBlocked = false;
            // Stops at the first advisory found in the blocked set. For example, advisories [A, B]
            // with only B blocked return true on the second item.
            for(String advisoryAdded : advisoriesAdded) {
                if (parentalControlSettings.getBlockedAdvisories().contains(advisoryAdded)) {
                    isAdvisoryIdentifierBlocked = true;
                    break;
                }
            }
            return isAdvisoryIdentifierBlocked;
        }
        return false;
    }

    /**
     * Returns null until the first configuration has been emitted; getLockConfiguration then
     * blocks nothing.
     */
    private ParentalControlSettings getParentalControlSettingsToUse() {
        ParentalControlSettingsConfiguration lastResult = onParentalControlSettingsChanged.getLastResult();
        ParentalControlSettings parentControlSettingToUse = null;
        if (lastResult != null) {
            parentControlSettingToUse = lastResult.getDeviceParentalControlSettings();
            // Device overrides win; TV account settings are used only when no device settings are
            // present.
            if (parentControlSettingToUse == null) {
                parentControlSettingToUse = lastResult.getTvAccountParentalControlSettings();
            }
        }
        return parentControlSettingToUse;
    }

    @Override
    public int getHighestLockableLevel() {
        // Shared threshold for the censorship rules and isAdultContentForRatingIdentifier: a level
        // at or below this value counts as lockable.
        return 3;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Modifications sections
    //
    // This is only for the parental control settings section
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void lockModifications() {
        // Requires at least one configuration to have been emitted, since the last result is
        // modified and re-sent.
        unlockedForModifications = false;
        onParentalControlSettingsChanged.getLastResult().setReason(UpdateReason.USER_CHANGES);
        // notifyEvent is used instead of notifyEventIfChanged because the re-sent object is the
        // last result itself and the flag lives in this service, so an if-changed dispatch would
        // carry nothing new.
        onParentalControlSettingsChanged.notifyEvent(onParentalControlSettingsChanged.getLastResult());
    }

    @Override
    public void unlockForModifications() {
        // Same re-send as lockModifications, with the flag set to true.
        unlockedForModifications = true;
        onParentalControlSettingsChanged.getLastResult().setReason(UpdateReason.USER_CHANGES);
        onParentalControlSettingsChanged.notifyEvent(onParentalControlSettingsChanged.getLastResult());
    }

    @Override
    public boolean isUnlockedForModifications() {
        // Only reflects the flag; callers decide what the settings screen allows.
        return unlockedForModifications;
    }

    @Override
    public SCRATCHObservable<ParentalControlSettingsConfiguration> onParentalControlSettingsChanged() {
        return onParentalControlSettingsChanged;
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<ParentalControlSettingsConfiguration>> parentalControlSettings() {
        return parentalControlSettingsStateData;
    }

    @Override
    public ScheduledTask getRefreshParentalControlSettingsTask() {
        return refreshParentalControlSettingsTask;
    }

    @Override
    public void setPIN(String pin) {
        // All PIN operations go to the ParentalControlPINSettings of the current TV account.
        getPINSettings().setPIN(pin);
    }

    @Override
    public boolean hasPIN() {
        return getPINSettings().hasPIN();
    }

    @Override
    public boolean validatePIN(String pin) {
        return getPINSettings().validatePIN(pin);
    }

    @Override
    public void removePIN() {
        getPINSettings().removePIN();
    }

    @Override
    public void validateCredentials(String login, String password, ValidateCredentialsCallback validateCredentialsCallback) {
        getPINSettings().validateCredentials(login, password, validateCredentialsCallback);
    }

    private ParentalControlPINSettings getPINSettings() {
        // Stays null until a non-null session configuration has been set, and keeps the previous
        // account's settings after the session is cleared. The PIN methods therefore depend on a
        // session having been set first.
        return pinSettings.get();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Session configuration intent
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void setSessionConfiguration(SessionConfiguration sessionConfiguration) {
        // Stored even when null. The refresh task checks the account id first, so it never reads a
        // null configuration.
        this.sessionConfiguration = sessionConfiguration;

        if (sessionConfiguration != null) {
            Validate.notNull(sessionConfiguration);
            // A session requires a non-empty master TV account id; the rest of this branch keys
            // the builder and the PIN settings on it.
            Validate.notEmpty(sessionConfiguration.getMasterTvAccount().getTvAccountId());
            // Stops any fetch started for a previous account before the account id changes.
            cancelableManager.cancelAll();

            // Each session gets new PIN settings bound to its account id, so PIN checks never mix
            // accounts.
            currentTvAccountId = sessionConfiguration.getMasterTvAccount().getTvAccountId();
            // update PIN settings while loading parental control
            pinSettings.set(new ParentalControlPINSettings(applicationPreferences, currentTvAccountId, cryptoFactory, parentalControlOperationFactory));
            // Only accounts with the parental control feature fetch from the server; the others
            // get an error configuration instead.
            if (sessionConfiguration.isFeatureEnabled(Feature.PARENTAL_CONTROL)) {
                SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
                ParentalControlSettingsConfiguration newConfiguration = configurationBuilder.updateForTvAccount(currentTvAccountId);
                // Shows the locally known configuration for the account right away, before the
                // fetch started below answers.
                notifyParentalControlSettingIfChanged(newConfiguration);
                // This fetch cancels what cancelableManager holds, which is safe here because the
                // previous session's work was already cancelled above.
                createAndStartFetchParentalControlSettingsOperation(UpdateReason.TV_ACCOUNT_CHANGED, subscriptionManager);
                // Kept once the fetch has started, whose first step cancels and drops what
                // cancelableManager holds: the manager holds the fetch until the next one.
                cancelableManager.add(subscriptionManager);
            } else {
                // The builder is moved to the account first, so the error configuration built next
                // belongs to it; the intermediate configuration is not dispatched.
                configurationBuilder.updateForTvAccount(currentTvAccountId);
                // Marks the configuration with UNSUPPORTED_TV_ACCOUNT; no fetch is started for
                // such an account.
                ParentalControlSettingsConfiguration errorParentalControlSettingsConfiguration = configurationBuilder.updateSettingsWithParentalControlError(ParentalControlError.UNSUPPORTED_TV_ACCOUNT);
                notifyOnParentalControlSettingsChanged(errorParentalControlSettingsConfiguration, UpdateReason.TV_ACCOUNT_CHANGED);
            }
        } else {
            // Without a session, the running fetch is cancelled and the account cleared.
            // Subscribers see a loading state until the next session arrives.
            cancelableManager.cancelAll();
            currentTvAccountId = null;
            notifyOnParentalControlSettingsChanged(configurationBuilder.updateSettingsWithLoadingState(), UpdateReason.TV_ACCOUNT_CHANGED);
        }
    }

    @Override
    public void prepareForSessionConfigurationChange() {
        // Locks first, so the lock notification still refers to the old account, then clears the
        // session and emits the loading state.
        lock();
        setSessionConfiguration(null);
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration) {
        // Same as setSessionConfiguration; a null value takes the clearing path.
        setSessionConfiguration(sessionConfiguration);
    }

    @Override
    public boolean isAdultContentForRatingIdentifier(final String assetRatingIdentifier) {
        boolean isAdultContent = false;
        ParentalControlBundle currentParentalControlBundle = parentalControlBundle;
        if(currentParentalControlBundle != null) {
            final ParentalControlRatingLevel assetLevel = currentParentalControlBundle.getParentalControlRatingLevel(assetRatingIdentifier);
            // Example: level 3 is adult (3 <= 3) and level 4 is not. Without a bundle, or for an
            // unknown identifier, the answer is false.
            isAdultContent = assetLevel != null && assetLevel.getLevel() <= getHighestLockableLevel();
        }
        return isAdultContent;
    }

    @Override
    public String getDisplayStringForRatingIdentifier(String ratingIdentifier) {
        ParentalControlBundle currentParentalControlBundle = this.parentalControlBundle;
        // A null identifier or a missing bundle gives the localized "unrated" text instead of a
        // lookup.
        if(ratingIdentifier == null || currentParentalControlBundle == null) {
            return CoreLocalizedStrings.PARENTAL_CONTROL_UNRATED_RATING.get();
        }
        // An identifier unknown to the bundle also ends as "unrated" through the helper's null
        // case.
        final ParentalControlRatingLevel parentalControlRatingLevel = currentParentalControlBundle.getParentalControlRatingLevel(ratingIdentifier);
        return this.getStringFromParentalControlRatingLevel(parentalControlRatingLevel);
    }

    @Override
    public String getDisplayStringForAdvisoryName(String advisoryName) {
        final ParentalControlBundle currentParentalControlBundle = this.parentalControlBundle;
        if(currentParentalControlBundle != null) {
            // Only French selects the French alias; any other language gets the English one.
            ParentalControlAdvisory advisory = currentParentalControlBundle.getParentalControlAdvisory(advisoryName);
            if(advisory != null) {
                return CoreLocalizedStrings.getCurrentLanguage() == CoreLocalizedStrings.Language.FRENCH ? advisory.getAliasFr() : advisory.getAliasEn();
            }
        }

        // Unlike ratings, an unknown advisory or a missing bundle gives null, not a fallback text.
        return null;
    }

    private String getStringFromParentalControlRatingLevel(final ParentalControlRatingLevel parentalControlRatingLevel) {
        if(parentalControlRatingLevel != null) {
            // Only French selects the French alias; any other language gets the English one.
            return CoreLocalizedStrings.getCurrentLanguage() == CoreLocalizedStrings.Language.FRENCH ? parentalControlRatingLevel.getAliasFr() : parentalControlRatingLevel.getAliasEn();
        }
        else {
            return CoreLocalizedStrings.PARENTAL_CONTROL_UNRATED_RATING.get();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Better reactive behaviour
    //
    // Prevent dispatching to subscribers unless there is an actual change.
    //
    ///////////////////////////////////////////////////////////////////////////

    private void notifyParentalControlSettingIfChanged(ParentalControlSettingsConfiguration newConfiguration) {
        // Every dispatch path of this service ends here, except the modification lock methods,
        // which re-send the last result unconditionally.
        onParentalControlSettingsChanged.notifyEventIfChanged(newConfiguration);
    }

    private class RefreshParentalControlSettingsTask extends BaseScheduledTask {
        @Override
        protected void internalExecute(SCRATCHSubscriptionManager subscriptionManager) {
            // The account id is checked first, so sessionConfiguration is never read while it is
            // null after a session was cleared.
            if (StringUtils.isNotBlank(currentTvAccountId) && sessionConfiguration.isFeatureEnabled(Feature.PARENTAL_CONTROL)) {
                // Runs through the shared fetch method, so a refresh cancels any fetch still
                // running and is cancelled by a session change.
                BaseParentalControlOperation baseParentalControlOperation = createAndStartFetchParentalControlSettingsOperation(UpdateReason.REFRESH, subscriptionManager);
                // The task's status follows the operation's result: cancellation is checked before
                // errors here, the reverse of the fetch callback's order.
                baseParentalControlOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<BaseParentalControlOperationResult>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, BaseParentalControlOperationResult eventData) {
                        if (eventData.isCancelled()) {
                            dispatchResult(ScheduledTaskResult.Status.CANCELLED);
                        } else if (eventData.hasErrors()) {
                            dispatchResult(ScheduledTaskResult.Status.ERROR);
                        } else {
                            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
                        }
                    }
                });
            } else {
                // With no account or no parental control feature there is nothing to fetch, and
                // the task reports success right away.
                dispatchResult(ScheduledTaskResult.Status.SUCCESS);
            }
        }
    }

    /**
     * A simple implementation of the {@link ParentalControlLockConfiguration}
     * that defines the result of playback should / not be done for a particular
     * {@link ParentalControlUnlockParameters} the {@link ParentalControlService}
     * is asked.
     */
    private static class ParentalControlLockConfigurationImpl implements ParentalControlLockConfiguration {
        /**
         * All four flags are final, so a configuration never changes after build.
         */
        private final boolean playbackBlocked;
        private final boolean artworkCensored;
        private final boolean titleCensored;
        private final boolean descriptionCensored;

        public ParentalControlLockConfigurationImpl(boolean aPlaybackBlocked, boolean anArtworkCensored, boolean aTitleCensored, boolean aDescriptionCensored) {
            this.playbackBlocked = aPlaybackBlocked;
            this.artworkCensored = anArtworkCensored;
            this.titleCensored = aTitleCensored;
            this.descriptionCensored = aDescriptionCensored;
        }

        @Override
        public boolean isPlaybackBlocked() {
            return playbackBlocked;
        }

        @Override
        public boolean isArtworkCensored() {
            return artworkCensored;
        }

        @Override
        public boolean isTitleCensored() {
            return titleCensored;
        }

        @Override
        public boolean isDescriptionCensored() {
            return descriptionCensored;
        }

        /**
         * Playback blocking is not part of this check; content can be blocked with nothing
         * censored, for example when only an advisory blocks it.
         */
        @Override
        public boolean isAnyContentCensored() {
            return descriptionCensored || titleCensored || artworkCensored;
        }

        /**
         * All flags start false, so callers set only the flags they decide and the rest mean "not
         * blocked" and "not censored".
         */
        private static class Builder {
            private boolean playbackBlocked = false;
            private boolean artworkCensored = false;
            private boolean titleCensored = false;
            private boolean descriptionCensored = false;

            public Builder setPlaybackBlocked(boolean playbackAllowed) {
                this.playbackBlocked = playbackAllowed;
                return this;
            }

            public Builder setArtworkCensored(boolean artworkDisplayed) {
                this.artworkCensored = artworkDisplayed;
                return this;
            }

            public Builder setTitleCensored(boolean titleDisplayed) {
                this.titleCensored = titleDisplayed;
                return this;
            }

            public Builder setDescriptionCensored(boolean descriptionDisplayed) {
                this.descriptionCensored = descriptionDisplayed;
                return this;
            }

            /**
             * Builds a new immutable configuration from the flags as currently set; the builder
             * can still be changed afterwards without affecting it.
             */
            public ParentalControlLockConfiguration build() {
                return new ParentalControlLockConfigurationImpl(playbackBlocked, artworkCensored, titleCensored, descriptionCensored);
            }
        }
    }

}
