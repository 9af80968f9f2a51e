/*
 * Shows interactive notifications over a player: an "are you still watching" prompt after a period
 * without user input, a suggestion for the next playable near the end of the current one, and
 * usage warnings pushed by TbrService. Only one notification is current at a time; the others wait
 * in a queue ordered by type priority, where a lower priority value takes precedence. Observers
 * receive the current notification, or null when none is left, and three signals: dismiss the
 * player, start a playable, or stop playback. Player code drives it through startPlayable,
 * updatePlayerPositionAndDuration, userInteraction and playableEndReached. Attaching creates one
 * subscription manager that holds every timer and notification subscription; detaching cancels it
 * and clears the queue.
 */
package ca.evtara.fiberemote.core.watchon.device.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.mobiletv.TbrService;
import ca.evtara.fiberemote.core.playback.entity.PlayerInteractiveNotification;
import ca.evtara.fiberemote.core.playback.entity.PlayerInteractiveNotificationType;
import ca.evtara.fiberemote.core.playback.entity.impl.NextPlayableNotification;
import ca.evtara.fiberemote.core.playback.entity.impl.NextPlayableNotificationVodAsset;
import ca.evtara.fiberemote.core.playback.entity.impl.PlayerInteractiveNotificationImpl;
import ca.evtara.fiberemote.core.playback.service.NextPlayableService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchon.device.PlayerInteractiveNotificationDispatcher;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayerInteractiveNotificationDispatcherImpl extends AttachableOnce implements PlayerInteractiveNotificationDispatcher
{
    /**
     * Emits the current notification each time it changes. doDetach clears the last result of the
     * three signal observables below, but not of this one.
     */
    private final SCRATCHObservableImpl<PlayerInteractiveNotification> playerInteractiveNotification = new SCRATCHObservableImpl<PlayerInteractiveNotification>(true);
    private final SCRATCHObservableImpl<SCRATCHNoContent> shouldDismissPlayer =  new SCRATCHObservableImpl<SCRATCHNoContent>(true);
    private final SCRATCHObservableImpl<Playable> shouldStartPlayable = new SCRATCHObservableImpl<Playable>(true);
    private final SCRATCHObservableImpl<SCRATCHNoContent> shouldStopPlayable = new SCRATCHObservableImpl<SCRATCHNoContent>(true);
    private final SCRATCHTimer.Factory timerFactory;
    private final SCRATCHClock clock;
    private final DateProvider dateProvider;
    private final NextPlayableService nextPlayableService;
    private final ApplicationPreferences applicationPreferences;
    private final NetworkStateService networkStateService;
    private final TbrService tbrService;

    /**
     * The notification being shown, or null. It is the only one resumed; queued ones have been
     * canceled and are resumed again when they reach the front.
     */
    private PlayerInteractiveNotificationImpl currentInteractiveNotification;
    /**
     * Non-null while a next-playable lookup is pending, so position updates arriving meanwhile do
     * not start a second lookup.
     */
    private SCRATCHObservable.Token findNextPlayableToken;
    private SCRATCHSubscriptionManager notificationSubscriptionManager;

    private SCRATCHTimer autoDismissTimer;
    /**
     * Recomputed on every position update and used as the countdown of a next-playable
     * notification built from a lookup result.
     */
    private long timeRemainingUntilNextPlayableInSeconds = 0;
    /**
     * Set when no next playable exists or the user dismissed the suggestion; only startPlayable
     * clears it, so the suggestion is not offered again for the same playable.
     */
    private boolean doNotShowNextPlayableUntilNextStartPlayable = false;

    private final InteractiveNotificationPriorityQueue interactiveNotificationQueue = new InteractiveNotificationPriorityQueue();

    public PlayerInteractiveNotificationDispatcherImpl(SCRATCHTimer.Factory timerFactory
            , SCRATCHClock clock
            , DateProvider dateProvider
            , NextPlayableService nextPlayableService
            , ApplicationPreferences applicationPreferences
            , NetworkStateService networkStateService
            , TbrService tbrService)
    {
        // Every dependency is required; a null argument fails here rather than later inside a
        // timer or callback.
        Validate.notNull(timerFactory);
        Validate.notNull(clock);
        Validate.notNull(dateProvider);
        Validate.notNull(nextPlayableService);
        Validate.notNull(applicationPreferences);
        Validate.notNull(networkStateService);
        Validate.notNull(tbrService);
        this.timerFactory = timerFactory;
        this.clock = clock;
        this.dateProvider = dateProvider;
        this.nextPlayableService = nextPlayableService;
        this.applicationPreferences = applicationPreferences;
        this.networkStateService = networkStateService;
        this.tbrService = tbrService;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // A fresh manager per attach, so doDetach can cancel all notification work at once without
        // touching the attach-level subscriptions.
        notificationSubscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.add(notificationSubscriptionManager);
        // The inactivity countdown starts as soon as the dispatcher is attached, before any user
        // interaction is reported.
        startAutoDismissTimer();
        // The callback captures the manager created just above, so warning timers and their
        // subscriptions are canceled with it on detach.
        subscriptionManager.add(tbrService.tbrWarningNotifications().subscribe(new TbrRemainingTimeWarningCallback(clock, notificationSubscriptionManager, dateProvider, timerFactory)));
    }

    @Override
    protected void doDetach()
    {
        super.doDetach();
        // Canceling the manager stops the inactivity timer, the TBR timers, a pending lookup and
        // the countdown subscriptions before the notification itself is canceled.
        SCRATCHCancelableManager.safeCancel(notificationSubscriptionManager);
        SCRATCHCancelableManager.safeCancel(currentInteractiveNotification);

        currentInteractiveNotification = null;
        // Nulled so that after a new attach, position updates can start a lookup again.
        findNextPlayableToken = null;
        interactiveNotificationQueue.clear();

        // Without this, a subscriber attaching later could receive a dismiss, start or stop signal
        // from the previous session.
        shouldDismissPlayer.clearLastResult();
        shouldStartPlayable.clearLastResult();
        shouldStopPlayable.clearLastResult();
    }

    private void startAutoDismissTimer()
    {
        // The previous timer is canceled first, so restarting never leaves two inactivity timers
        // running.
        SCRATCHCancelableManager.safeCancel(autoDismissTimer);
        autoDismissTimer = null;
        // With the still-watching preference off, no timer is created and the player is never
        // dismissed for inactivity.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_SHOW_STILL_WATCHING))
        {
            autoDismissTimer = timerFactory.createNew();

            final SCRATCHTimerCallback onTimeCompletionCallback = new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    // The prompt counts down for the confirmation delay preference, in seconds;
                    // the player is dismissed when it reaches zero unless the button is pressed
                    // first.
                    PlayerInteractiveNotificationImpl autoDismissOnUserInactivityNotification = new PlayerInteractiveNotificationImpl(
                            PlayerInteractiveNotificationType.AUTO_DISMISS, applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_STILL_WATCHING_CONFIRMATION_DELAY_IN_SECONDS),
                            CoreLocalizedStrings.PLAYBACK_ARE_YOU_STILL_WATCHING_TITLE.get(),
                            CoreLocalizedStrings.PLAYBACK_ARE_YOU_STILL_WATCHING_SUBTITLE.get(), clock, dateProvider,
                            new MetaButtonImpl()
                                    .setText(CoreLocalizedStrings.PLAYBACK_ARE_YOU_STILL_WATCHING_BUTTON.get())
                                    .setImage(MetaButton.Image.PLAYBACK_STILL_WATCHING_CONTINUE)
                                    .setExecuteCallback(new Executable.Callback<MetaButton>() {
                                        @Override
                                        public void onExecute(MetaButton sender) {
                                            // Pressing continue restarts the inactivity period,
                                            // then ends the prompt so the next queued
                                            // notification, if any, becomes current.
                                            cancelCountdownAndRestart();
                                            endCurrentInteractiveNotification(notificationSubscriptionManager);
                                        }
                                    }));

                    notificationSubscriptionManager.add(autoDismissOnUserInactivityNotification.countdownEndReached().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent eventData) {
                            // The timer is stopped before signaling, so no new prompt is scheduled
                            // while the player is being dismissed.
                            stopAutoDismissTimer();
                            shouldDismissPlayer.notifyEvent(SCRATCHNoContent.sharedInstance());
                            endCurrentInteractiveNotification(notificationSubscriptionManager);
                        }
                    }));
                    addInteractiveNotification(autoDismissOnUserInactivityNotification, notificationSubscriptionManager);
                }
            };

            autoDismissTimer.schedule(onTimeCompletionCallback, getAutoDismissDelay());
            // Registered with the notification manager so detach cancels a pending timer.
            notificationSubscriptionManager.add(autoDismissTimer);

        }
    }

    private void stopAutoDismissTimer() {
        SCRATCHCancelableManager.safeCancel(autoDismissTimer);
        autoDismissTimer = null;
    }

    private long getAutoDismissDelay()
    {
        // The delay is in milliseconds and depends on the network at the time the timer is
        // started: a MOBILE network uses the mobile key, any other type uses the default key.
        return networkStateService.getCurrentNetworkState().getNetworkType() == NetworkType.MOBILE
                ? applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_STILL_WATCHING_MOBILE_DELAY_IN_MS)
                : applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_STILL_WATCHING_DEFAULT_DELAY_IN_MS);
    }

    private void cancelCountdownAndRestart()
    {
        startAutoDismissTimer();
    }


    // PlayerInteractiveNotificationDispatcher
    // ----------------------------------------------------

    @Override
    public SCRATCHObservable<PlayerInteractiveNotification> playerInteractiveNotification()
    {
        return playerInteractiveNotification;
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> shouldDismissPlayer()
    {
        return this.shouldDismissPlayer;
    }

    public SCRATCHObservable<Playable> shouldStartPlayable() {
        return shouldStartPlayable;
    }

    public SCRATCHObservable<SCRATCHNoContent> shouldStopPlayable() {
        return shouldStopPlayable;
    }

    public void startPlayable()
    {
        // A new playable ends any next-playable suggestion still shown and allows a new lookup for
        // this playable.
        hideNextPlayable();
        doNotShowNextPlayableUntilNextStartPlayable = false;
    }

    public void playableEndReached()
    {
        // A next-playable notification still on screen when playback ends acts as an automatic
        // accept: its playable is started. A suggestion waiting in the queue does not count, and
        // playback is stopped instead.
        if (currentInteractiveNotification instanceof NextPlayableNotification)
        {
            final NextPlayableNotification next = (NextPlayableNotification) currentInteractiveNotification;
            shouldStartPlayable.notifyEvent(next.getNextPlayable());
        }
        else
        {
            shouldStopPlayable.notifyEvent(SCRATCHNoContent.sharedInstance());
        }
    }

    public void userInteraction()
    {
        // Any input restarts the inactivity countdown; a prompt already on screen stays until its
        // button is pressed or its countdown ends.
        startAutoDismissTimer();
    }

    public void updatePlayerPositionAndDuration(double position, double duration, Playable playable)
    {
        // Nothing happens while suggestions are disabled for this playable or turned off in the
        // preferences.
        if (!doNotShowNextPlayableUntilNextStartPlayable && applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_SHOW_NEXT_PLAYABLE))
        {
            if (duration > 0.0)
            {
                // Both values are truncated to whole seconds before subtracting. Example: duration
                // 1800.7 and position 1700.2 give 1800 - 1700 = 100 seconds; a position past the
                // end clamps to 0.
                timeRemainingUntilNextPlayableInSeconds = Math.max(((long) duration - (long) position), 0);
                final long timeBeforeEndOfShowInSeconds = applicationPreferences.getInt(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_SHOW_NEXT_PLAYABLE_TIME_BEFORE_END_TO_SHOW_IN_SECONDS);
                // With a threshold of 120 seconds, 100 remaining starts a lookup, but only while
                // no other notification is current and no lookup is pending; otherwise the next
                // update tries again.
                if (timeRemainingUntilNextPlayableInSeconds <= timeBeforeEndOfShowInSeconds && currentInteractiveNotification == null && findNextPlayableToken == null)
                {
                    findNextPlayableForPlayable(playable);
                }
            }
            else
            {
                // A duration of zero or less is treated as unknown, so any suggestion on screen is
                // removed.
                timeRemainingUntilNextPlayableInSeconds = 0;
                hideNextPlayable();
            }
        }
    }

    private void findNextPlayableForPlayable(Playable playable)
    {
        // A null observable from the service means there is nothing to look up and is handled like
        // an empty result.
        SCRATCHObservable<Playable> findNextPlayable = nextPlayableService.findNextPlayable(playable);
        if (findNextPlayable != null)
        {
            findNextPlayableToken = findNextPlayable.subscribeOnce(new SCRATCHObservable.Callback<Playable>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable playable)
                {
                    // A null result disables suggestions until the next startPlayable, so later
                    // position updates do not repeat the lookup.
                    if (playable != null)
                    {
                        addInteractiveNotification(nextPlayableForPlayable(playable), notificationSubscriptionManager);
                    }
                    else
                    {
                        doNotShowNextPlayableUntilNextStartPlayable = true;
                    }
                    findNextPlayableToken = null;
                }
            });
            // Registered so that detaching cancels a lookup still in progress.
            notificationSubscriptionManager.add(findNextPlayableToken);
        }
        else
        {
            doNotShowNextPlayableUntilNextStartPlayable = true;
        }
    }

    private NextPlayableNotification nextPlayableForPlayable(Playable playable)
    {
        NextPlayableNotification nextPlayableNotification = null;
        // VOD assets get their own notification subtype; the countdown starts from the remaining
        // time computed by the last position update.
        if (playable instanceof VodAsset)
        {
            nextPlayableNotification = new NextPlayableNotificationVodAsset((VodAsset) playable, timeRemainingUntilNextPlayableInSeconds, clock, dateProvider, getNextPlayableButtons(playable));
        }
        else if (playable != null)
        {
            nextPlayableNotification = new NextPlayableNotification(playable, timeRemainingUntilNextPlayableInSeconds, clock, dateProvider, getNextPlayableButtons(playable));
        }
        if (nextPlayableNotification != null)
        {
            // Dismissing the suggestion by any means marks it as refused for the rest of this
            // playable.
            notificationSubscriptionManager.add(nextPlayableNotification.onDismiss().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent eventData) {
                    onDismissNextPlayable();
                }
            }));
        }
        return nextPlayableNotification;
    }

    private MetaButton[] getNextPlayableButtons(final Playable playable)
    {
        // Play starts the suggested playable at once; stop treats the suggestion as dismissed.
        return new MetaButton[]{
                    new MetaButtonImpl().setText(CoreLocalizedStrings.PLAYBACK_NEXT_EPISODE_PLAY.get())
                                        .setImage(MetaButton.Image.PLAYBACK_NEXT_EPISODE_PLAY)
                                        .setExecuteCallback(new Executable.Callback<MetaButton>() {
                                                @Override
                                                public void onExecute(MetaButton sender) {
                                                    startNextPlayable(playable);
                                                }
                                            }),
                    new MetaButtonImpl().setText(CoreLocalizedStrings.PLAYBACK_NEXT_EPISODE_STOP.get())
                                        .setImage(MetaButton.Image.PLAYBACK_NEXT_EPISODE_STOP)
                                        .setExecuteCallback(new Executable.Callback<MetaButton>() {
                                                @Override
                                                public void onExecute(MetaButton sender) {
                                                    onDismissNextPlayable();
                                                }
                                            })
            };
    }

    private void startNextPlayable(Playable playable)
    {
        if (playable != null)
        {
            // The start signal is sent before the notification ends, so observers see the request
            // before the next queued notification is shown.
            shouldStartPlayable.notifyEvent(playable);
        }
        endCurrentInteractiveNotification(notificationSubscriptionManager);
    }

    private void onDismissNextPlayable()
    {
        // The flag is set before hiding, so the next position update does not look the playable up
        // again.
        doNotShowNextPlayableUntilNextStartPlayable = true;
        hideNextPlayable();

    }

    private void hideNextPlayable()
    {
        // Only a next-playable notification that is current is ended; any other current
        // notification stays.
        if (currentInteractiveNotification instanceof NextPlayableNotification)
        {
            endCurrentInteractiveNotification(notificationSubscriptionManager);
        }
    }

    // Interactive Notifications queue part
    // -------------------------------------------------------------------

    private void addInteractiveNotification(PlayerInteractiveNotificationImpl notification, SCRATCHSubscriptionManager subscriptionManager)
    {
        // Example with priority values: a new notification with value 3 arriving while one with
        // value 1 is shown goes to the queue; one with value 1 or less replaces the current one
        // immediately.
        Validate.notNull(notification);

        // Enqueue the new notification if:
        // A - there is a current notification and
        // B - the new notification priority value is greater than the current one
        if (currentInteractiveNotification != null && notification.getType().getPriority() > currentInteractiveNotification.getType().getPriority())
        {
            interactiveNotificationQueue.add(notification);
        }
        else
        {
            if (currentInteractiveNotification != null)
            {
                // Canceling pauses the current notification; it is resumed later when popped from
                // the queue.
                currentInteractiveNotification.cancel();
                // A new notification of the same type replaces the current one outright, so the
                // old one is dropped instead of queued.
                if (currentInteractiveNotification.getType() != notification.getType())
                {
                    // Enqueue the current notification again, which will be paused
                    interactiveNotificationQueue.add(currentInteractiveNotification);
                }
            }
            currentInteractiveNotification = notification;
            currentInteractiveNotification.resume(subscriptionManager);
            // Observers always receive the new current notification, even when it replaced one of
            // the same type.
            playerInteractiveNotification.notifyEvent(currentInteractiveNotification);
        }
    }

    private void endCurrentInteractiveNotification(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Does nothing when no notification is current, so repeated button presses or countdown
        // ends are harmless.
        if (currentInteractiveNotification != null)
        {
            currentInteractiveNotification.cancel();
            // The queue front has the lowest priority value, so the most urgent waiting
            // notification is shown next.
            currentInteractiveNotification = interactiveNotificationQueue.pop();
            if (currentInteractiveNotification != null)
            {
                currentInteractiveNotification.resume(subscriptionManager);
            }
            // Sends null when the queue was empty, which tells observers there is nothing left to
            // show.
            playerInteractiveNotification.notifyEvent(currentInteractiveNotification);
        }
    }

    /**
     * Keeps paused or waiting notifications sorted by ascending priority value; its order decides
     * which notification is shown next.
     */
    private static class InteractiveNotificationPriorityQueue
    {
        List<PlayerInteractiveNotificationImpl> queue = new ArrayList<PlayerInteractiveNotificationImpl>();

        public void add(PlayerInteractiveNotificationImpl notification)
        {
            // Walks until a queued notification of the same type is found or one with a priority
            // value not below the new one. Example: queue [A=1, B=3], adding C=2 skips A (index
            // 1), stops at B and gives [A, C, B].
            int index = 0;
            Iterator<PlayerInteractiveNotificationImpl> it = queue.iterator();
            while (it.hasNext())
            {
                PlayerInteractiveNotificationImpl queuedNotification = it.next();
                if (queuedNotification.getType() == notification.getType()) {
                    // In the case of the notification type being the same as another one,
                    // we replace the other, so remove it, cancel it, and put the new one in it's place
                    queuedNotification.cancel();
                    // When the same type is met first, that queued notification is canceled and
                    // removed, and the new one is inserted at the same index.
                    it.remove();
                    break;
                }
                else if (notification.getType().getPriority() <= queuedNotification.getType().getPriority())
                {
                    // For equal priority values the new notification goes ahead of those already
                    // queued.
                    break;
                }
                index += 1;
            }
            queue.add(index, notification);
        }

        public PlayerInteractiveNotificationImpl pop()
        {
            // Returns null on an empty queue, which endCurrentInteractiveNotification passes on to
            // observers as "nothing to show".
            return queue.isEmpty() ? null : queue.remove(0);
        }

        public void clear()
        {
            for (PlayerInteractiveNotificationImpl notification : queue)
            {
                // Queued notifications are canceled before being dropped so none keeps running
                // after detach.
                notification.cancel();
            }
            queue.clear();
        }
    }

    /**
     * Turns each list of usage warnings from TbrService into timers that each show a warning
     * notification when due.
     */
    private class TbrRemainingTimeWarningCallback implements SCRATCHObservable.Callback<List<TbrService.TbrWarningNotification>>
    {
        private final SCRATCHClock clock;
        private final SCRATCHSubscriptionManager notificationSubscriptionManager;
        private final DateProvider dateProvider;
        private final SCRATCHTimer.Factory timerFactory;
        /**
         * Holds only the timers of the latest list, so a new list cancels the earlier timers; each
         * timer is also added to the notification manager so detach cancels it too.
         */
        private SCRATCHSubscriptionManager timersSubscriptionManager = new SCRATCHSubscriptionManager();

        public TbrRemainingTimeWarningCallback(SCRATCHClock clock,
                                               SCRATCHSubscriptionManager notificationSubscriptionManager,
                                               DateProvider dateProvider,
                                               SCRATCHTimer.Factory timerFactory)
        {
            this.clock = clock;
            this.notificationSubscriptionManager = notificationSubscriptionManager;
            this.dateProvider = dateProvider;
            this.timerFactory = timerFactory;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, List<TbrService.TbrWarningNotification> tbrWarningNotifications)
        {
            // Stop the previous timers and create fresh new ones
            timersSubscriptionManager.cancel();
            timersSubscriptionManager = new SCRATCHSubscriptionManager();
            for (final TbrService.TbrWarningNotification tbrWarningNotification : tbrWarningNotifications)
            {
                // Each warning gets its own button, so pressing it applies that warning's flags.
                final MetaButtonImpl metaButton = createMetaButton(tbrWarningNotification);

                final SCRATCHTimer tbrNotificationTimer = timerFactory.createNew();
                tbrNotificationTimer.schedule(new SCRATCHTimerCallback()
                {
                    @Override
                    public void onTimeCompletion()
                    {
                        // The notification lasts for the duration preference and its title is
                        // formatted with the usage percentage of this warning.
                        final PlayerInteractiveNotificationImpl tbrWarningInteractiveNotification = new PlayerInteractiveNotificationImpl(
                            PlayerInteractiveNotificationType.TBR_WARNING,
                            applicationPreferences.getInt(FonseApplicationPreferenceKeys.MOBILE_TV_TBR_INTERACTIVE_NOTIFICATION_DURATION),
                            CoreLocalizedStrings.MOBILE_TV_UTILISATION_WARNING_MESSAGE_TITLE.getFormatted(tbrWarningNotification.getPercentageUsageUsed()),
                            CoreLocalizedStrings.MOBILE_TV_UTILISATION_WARNING_MESSAGE_SUBTITLE.get(),
                            clock,
                            dateProvider,
                            metaButton);
                        notificationSubscriptionManager.add(tbrWarningInteractiveNotification.countdownEndReached().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent eventData)
                            {
                                // When the countdown runs out the warning is recorded as seen
                                // whatever its flags are, after the notification has been ended.
                                endCurrentInteractiveNotification(notificationSubscriptionManager);
                                tbrService.setLastWarningSeen(tbrWarningNotification.getPercentageUsageUsed());
                                if (tbrService.hasAcceptedOvercharge() && tbrWarningNotification.shouldDismissPlayerIfNotAccepted()) {
                                    shouldDismissPlayer.notifyEvent(SCRATCHNoContent.sharedInstance());
                                }
                            }
                        }));
                        addInteractiveNotification(tbrWarningInteractiveNotification, notificationSubscriptionManager);
                    }
                }, tbrWarningNotification.getRemainingTimeBeforeWarningInSeconds() * 1000L);
                notificationSubscriptionManager.add(tbrNotificationTimer);
                timersSubscriptionManager.add(tbrNotificationTimer);
            }
        }

        /**
         * The button has an image but no text; it ends whichever notification is current when
         * pressed.
         */
        private MetaButtonImpl createMetaButton(final TbrService.TbrWarningNotification tbrWarningNotification) {
            final MetaButtonImpl metaButton = new MetaButtonImpl();
            metaButton
                    .setImage(MetaButton.Image.PLAYBACK_STILL_WATCHING_CONTINUE)
                    .setExecuteCallback(new Executable.Callback<MetaButton>() {
                        @Override
                        public void onExecute(MetaButton sender) {
                            // Only warnings that may dismiss the player are recorded as seen when
                            // the button is pressed; others are recorded only when their countdown
                            // runs out.
                            if (tbrWarningNotification.shouldDismissPlayerIfNotAccepted()) {
                                tbrService.setLastWarningSeen(tbrWarningNotification.getPercentageUsageUsed());
                            }
                            endCurrentInteractiveNotification(notificationSubscriptionManager);
                        }
                    });
            return metaButton;
        }

    }
}
