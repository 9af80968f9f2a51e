/*
 * Wraps one schedule item on one channel and publishes three observables for its icons, background
 * and progress. Each observable reports its first subscriber and its last unsubscribe back to this
 * object, so watching runs only while someone listens. Recording-state events refresh the icons,
 * and minute ticks refresh both the background and the icons. Progress follows minute ticks until
 * the item starts and second ticks while it airs. The tokens of these watches sit in fields so
 * each watch can be cancelled alone, and one shared subscription manager is dropped once all three
 * tokens are cleared.
 */
package ca.evtara.fiberemote.core.epg.decorator.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleBackground;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemIcon;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.epg.decorator.EpgControllerScheduleItemDecorator;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.PvrService;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Instances compare equal, hash and sort by the wrapped item's channel id and then its start date,
 * so two decorators for the same slot collide in sets and maps even when their channel objects
 * differ.
 */
public class EpgControllerScheduleItemDecoratorImpl
        implements EpgControllerScheduleItemDecorator, SCRATCHObservableImpl.SubscriptionListener, Comparable<EpgControllerScheduleItemDecoratorImpl> {

    private final SCRATCHObservableImpl<List<EpgScheduleItemIcon>> icons = new SCRATCHObservableImpl<List<EpgScheduleItemIcon>>(true);
    private final SCRATCHObservableImpl<EpgScheduleBackground> background = new SCRATCHObservableImpl<EpgScheduleBackground>(true);
    /**
     * Starts at 0.0 and moves toward 1.0; the two progress update methods below compute the
     * fraction.
     */
    private final SCRATCHObservableImpl<Double> progress = new SCRATCHObservableImpl<Double>(true, 0.0);
    private final EpgChannel channel;
    private final EpgScheduleItem scheduleItem;
    private final EpgScheduleItemViewInfoProvider scheduleItemViewInfoProvider;
    private final ProgramDetailService programDetailService;
    private final PvrService pvrService;
    private final SCRATCHClock clock;
    private final DateFormatter dateFormatter;
    private final Executable.Callback<EpgControllerScheduleItemDecoratorImpl> executeCallback;

    /**
     * Token of each running watch, or null once that watch is stopped; onLastSubscriberUnSubscribe
     * reads all three to decide whether the shared manager can go.
     */
    private SCRATCHObservable.Token iconsRecordingStateChangedSubscriptionToken;
    private SCRATCHObservable.Token backgroundClockSubscriptionToken;
    private SCRATCHObservable.Token progressClockSubscriptionToken;
    /**
     * Created on the first subscription to any of the three observables and shared by every watch;
     * set back to null only when all three tokens are null.
     */
    private transient SCRATCHSubscriptionManager subscriptionManager;

    /**
     * Cached at construction from the channel id and start date, so those values must not change
     * afterward or hashed collections lose the entry.
     */
    private final int hashCode;

    public EpgControllerScheduleItemDecoratorImpl(EpgChannel channel,
                                                  EpgScheduleItem scheduleItem,
                                                  EpgScheduleItemViewInfoProvider scheduleItemViewInfoProvider,
                                                  ProgramDetailService programDetailService,
                                                  PvrService pvrService, SCRATCHClock clock,
                                                  DateFormatter dateFormatter,
                                                  Executable.Callback<EpgControllerScheduleItemDecoratorImpl> executeCallback) {
        this.channel = channel;
        this.scheduleItem = scheduleItem;
        this.scheduleItemViewInfoProvider = scheduleItemViewInfoProvider;
        this.programDetailService = programDetailService;
        this.pvrService = pvrService;
        this.clock = clock;
        this.dateFormatter = dateFormatter;
        this.executeCallback = executeCallback;
        // Runs before the listeners are attached, so this first icon computation starts no
        // recording-state watch.
        updateIcons();
        // From here on, the first subscriber of each observable triggers onSubscribed and the last
        // one leaving triggers onLastSubscriberUnSubscribe.
        icons.setWeakSubscriptionListener(this);
        background.setWeakSubscriptionListener(this);
        progress.setWeakSubscriptionListener(this);
        hashCode = hashCodeInternal();
    }

    private void updateIcons() {
        icons.notifyEventIfChanged(scheduleItemViewInfoProvider.getIconsForScheduleItem(scheduleItem, channel));
    }

    private void updateBackground() {
        background.notifyEventIfChanged(scheduleItemViewInfoProvider.getBackgroundForScheduleItem(scheduleItem, channel));
    }

    private void updateProgress(double progress) {
        this.progress.notifyEventIfChanged(progress);
    }

    public EpgChannel getChannel() {
        return channel;
    }

    public EpgScheduleItem getScheduleItem() {
        return scheduleItem;
    }

    public String getTargetRoute() {
        return scheduleItem.getTargetRoute();
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        // A new observable on every call, with a value of true exactly when a callback was given
        // to the constructor.
        return new SCRATCHObservableImpl<Boolean>(true, executeCallback != null);
    }

    @Override
    public void execute() {
        // The callback gets this decorator only when the delivered value is true, so a decorator
        // built with a null callback does nothing here.
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute) {
                if (canExecute) {
                    executeCallback.onExecute(EpgControllerScheduleItemDecoratorImpl.this);
                }
            }
        });
    }

    @Override
    public synchronized void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription) {
        // Only the first subscriber starts a watch; later subscribers share the one already
        // running.
        if (isFirstSubscription) {
            // One manager serves all three observables, so it is created only if no earlier watch
            // made it.
            if (subscriptionManager == null) {
                subscriptionManager = new SCRATCHSubscriptionManager();
            }
            // Identity comparison is enough because the sender is always one of this object's own
            // three observable fields.
            if (sender == icons) {
                startMonitoringIcons(subscriptionManager);
            } else if (sender == background) {
                startMonitoringBackground(subscriptionManager);
            } else if (sender == progress) {
                startMonitoringProgress(subscriptionManager);
            }
        }
    }

    private void startMonitoringIcons(SCRATCHSubscriptionManager subscriptionManager) {
        // Unlike the two clock watches, this token is stored right away; the callback stores it
        // again on each event.
        iconsRecordingStateChangedSubscriptionToken = pvrService.onRecordingStateChangedEvent().subscribe(new MonitorRecordingStateChangedCallback(this));
        subscriptionManager.add(iconsRecordingStateChangedSubscriptionToken);
    }

    /**
     * Tokens are recorded when an event arrives (the icons token also at subscription), so the matching stop method can cancel that
     * subscription later.
     */
    private synchronized void updateIcons(SCRATCHObservable.Token subscriptionToken) {
        this.iconsRecordingStateChangedSubscriptionToken = subscriptionToken;

        updateIcons();
    }

    private void startMonitoringBackground(SCRATCHSubscriptionManager subscriptionManager) {
        // The token is not kept here; MonitorBackgroundCallback passes it to updateBackground on
        // each minute tick, which stores it.
        subscriptionManager.add(clock.tickByMinute().subscribe(new MonitorBackgroundCallback(this)));
    }

    private synchronized void updateBackground(SCRATCHObservable.Token subscriptionToken) {
        this.backgroundClockSubscriptionToken = subscriptionToken;

        updateBackground();
        // Each minute tick also refreshes the icons, so icons that depend on the time follow the
        // clock even when no recording-state event arrives.
        updateIcons();
    }

    private void startMonitoringProgress(SCRATCHSubscriptionManager subscriptionManager) {
        // The manager goes into the callback so the per-second subscription started later joins
        // this same manager.
        subscriptionManager.add(clock.tickByMinute().subscribe(new MonitorProgressUntilScheduleItemStartCallback(this, subscriptionManager)));
    }

    private synchronized void updateProgressUntilScheduleItem(SCRATCHObservable.Token subscriptionToken, SCRATCHMoment moment, SCRATCHSubscriptionManager subscriptionManager) {
        // Stored first so that stopMonitoringProgress below cancels this minute-tick subscription.
        this.progressClockSubscriptionToken = subscriptionToken;

        // update current progress...
        long timeUntilStartDateInMs = SCRATCHMoment.createInstance(scheduleItem.getStartDate().getTime()).differenceInMs(moment);
        // A positive difference between the start date and the tick moment keeps progress at 0 and
        // leaves the minute watch running.
        if (timeUntilStartDateInMs > 0) {
            updateProgress(0);
        } else {
            // Cancels the minute watch whose token was just stored, so from here at most one
            // progress watch runs.
            stopMonitoringProgress();
            long timeUntilEndDateInMs = SCRATCHMoment.createInstance(scheduleItem.getEndDate().getTime()).differenceInMs(moment);
            if (timeUntilEndDateInMs > 0) {
                // The per-second token reaches progressClockSubscriptionToken only on its first
                // tick, through updateProgressWhileScheduleItemIsOnNow.
                subscriptionManager.add(clock.tickBySecond().subscribe(new MonitorProgressWhileScheduleItemIsOnNowCallback(this)));
            } else {
                // The end date is already past, so progress goes straight to 1 and no further
                // watch is started.
                updateProgress(1);
            }
        }
    }

    private synchronized void updateProgressWhileScheduleItemIsOnNow(SCRATCHObservable.Token subscriptionToken, SCRATCHMoment moment) {
        this.progressClockSubscriptionToken = subscriptionToken;
        long elapsedTimeInSeconds = moment.differenceInSeconds(SCRATCHMoment.createInstance(scheduleItem.getStartDate().getTime()));
        // For a 30-minute item durationInSeconds is 1800; with an elapsed difference of 900
        // seconds the progress becomes 900 / 1800 = 0.5.
        long durationInSeconds = TimeUnit.MINUTES.toSeconds(scheduleItem.getDurationInMinutes());

        if (elapsedTimeInSeconds < durationInSeconds) {
            // With a zero duration and a negative elapsed time this yields 1.0 instead of dividing
            // by zero.
            updateProgress((durationInSeconds > 0) ? (double) elapsedTimeInSeconds / (double) durationInSeconds : 1.0);
        } else {
            // Once elapsed time reaches the duration, the per-second watch is cancelled and
            // progress is pinned at 1.0.
            stopMonitoringProgress();
            updateProgress(1.0);
        }
    }

    @Override
    public synchronized void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender) {
        // Stops only the watch that belongs to the observable that just lost its last subscriber.
        if (sender == icons) {
            stopMonitoringIcons();
        } else if (sender == background) {
            stopMonitoringBackground();
        } else if (sender == progress) {
            stopMonitoringProgress();
        }
        // The manager is cancelled and dropped only when no watch still holds a token; the next
        // first subscription then creates a fresh one.
        if (iconsRecordingStateChangedSubscriptionToken == null
                && backgroundClockSubscriptionToken == null
                && progressClockSubscriptionToken == null) {
            SCRATCHCancelableManager.safeCancel(subscriptionManager);
            subscriptionManager = null;
        }
    }

    /**
     * Clearing the token after cancelling lets onLastSubscriberUnSubscribe count the icon watch as
     * stopped.
     */
    private synchronized void stopMonitoringIcons() {
        SCRATCHCancelableManager.safeCancel(iconsRecordingStateChangedSubscriptionToken);
        this.iconsRecordingStateChangedSubscriptionToken = null;
    }

    private synchronized void stopMonitoringBackground() {
        SCRATCHCancelableManager.safeCancel(backgroundClockSubscriptionToken);
        this.backgroundClockSubscriptionToken = null;
    }

    /**
     * Called from both progress phases as well as on unsubscribe, so it cancels whichever progress
     * watch, minute or second, is stored at that moment.
     */
    private synchronized void stopMonitoringProgress() {
        SCRATCHCancelableManager.safeCancel(progressClockSubscriptionToken);
        this.progressClockSubscriptionToken = null;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EpgControllerScheduleItemDecoratorImpl that = (EpgControllerScheduleItemDecoratorImpl) o;

        // Channel ids come from the schedule items, not from the channel field, and no other
        // property of the item takes part.
        if (!scheduleItem.getChannelId().equals(that.scheduleItem.getChannelId())) {
            return false;
        }
        return scheduleItem.getStartDate().equals(that.scheduleItem.getStartDate());

    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    private int hashCodeInternal() {
        // Uses the same two keys as equals, combined with the usual 31 multiplier, so equal
        // decorators hash alike.
        int result = scheduleItem.getChannelId().hashCode();
        result = 31 * result + scheduleItem.getStartDate().hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Shows only the two identity keys used by equals, hashCode and compareTo.
        return "EpgControllerScheduleItemDecoratorImpl{"
                + "channelId='"
                + scheduleItem.getChannelId()
                + '\''
                + ", startDate="
                + scheduleItem.getStartDate()
                + '}';
    }

    @Override
    public int compareTo(EpgControllerScheduleItemDecoratorImpl o) {
        // Orders by channel id, then by start date within a channel, which agrees with equals.
        int result = scheduleItem.getChannelId().compareTo(o.scheduleItem.getChannelId());
        if (result == 0) {
            result = scheduleItem.getStartDate().compareTo(o.scheduleItem.getStartDate());
        }
        return result;
    }

    /**
     * Each monitor callback holds its decorator directly and forwards the event's token, so the
     * decorator can store that token and cancel the subscription later.
     */
    private static class MonitorRecordingStateChangedCallback implements SCRATCHObservable.Callback<SCRATCHNoContent> {
        private final EpgControllerScheduleItemDecoratorImpl weakParent;

        MonitorRecordingStateChangedCallback(EpgControllerScheduleItemDecoratorImpl weakParent) {
            this.weakParent = weakParent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent noContent) {
            EpgControllerScheduleItemDecoratorImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.updateIcons(subscriptionToken);
            }
        }
    }

    /**
     * Drives both the background and the icon refresh on every minute tick.
     */
    private static class MonitorBackgroundCallback implements SCRATCHObservable.Callback<SCRATCHMoment> {
        private final EpgControllerScheduleItemDecoratorImpl weakParent;

        MonitorBackgroundCallback(EpgControllerScheduleItemDecoratorImpl weakParent) {
            this.weakParent = weakParent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHMoment scratchMoment) {
            EpgControllerScheduleItemDecoratorImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.updateBackground(subscriptionToken);
            }
        }
    }

    /**
     * Keeps the manager given at start so the per-second subscription made when the item goes on
     * air is added to it.
     */
    private static class MonitorProgressUntilScheduleItemStartCallback implements SCRATCHObservable.Callback<SCRATCHMoment> {
        private final EpgControllerScheduleItemDecoratorImpl weakParent;
        private final SCRATCHSubscriptionManager subscriptionManager;

        MonitorProgressUntilScheduleItemStartCallback(EpgControllerScheduleItemDecoratorImpl weakParent, SCRATCHSubscriptionManager subscriptionManager) {
            this.weakParent = weakParent;
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHMoment moment) {
            EpgControllerScheduleItemDecoratorImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.updateProgressUntilScheduleItem(subscriptionToken, moment, subscriptionManager);
            }
        }
    }

    /**
     * Runs on every second tick while the item airs, until updateProgressWhileScheduleItemIsOnNow
     * cancels it at full progress.
     */
    private static class MonitorProgressWhileScheduleItemIsOnNowCallback implements SCRATCHObservable.Callback<SCRATCHMoment> {
        private final EpgControllerScheduleItemDecoratorImpl weakParent;

        MonitorProgressWhileScheduleItemIsOnNowCallback(EpgControllerScheduleItemDecoratorImpl weakParent) {
            this.weakParent = weakParent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHMoment moment) {
            EpgControllerScheduleItemDecoratorImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.updateProgressWhileScheduleItemIsOnNow(subscriptionToken, moment);
            }
        }
    }

}
