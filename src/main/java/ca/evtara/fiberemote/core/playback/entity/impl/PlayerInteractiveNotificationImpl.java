/*
 * Runs a countdown for a player notification. The end moment is fixed when the object is built.
 * After resume, each one-second clock tick recomputes the seconds left against that end. While the
 * difference is positive it is published on timeRemainingInSeconds. Once it reaches zero or less,
 * countdownEndReached fires and the tick subscription is cancelled. Title, subtitle and buttons
 * are observables seeded from the constructor arguments, and cancel stops the ticking early.
 */
package ca.evtara.fiberemote.core.playback.entity.impl;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.playback.entity.PlayerInteractiveNotification;
import ca.evtara.fiberemote.core.playback.entity.PlayerInteractiveNotificationType;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.util.Arrays;
import java.util.List;

public class PlayerInteractiveNotificationImpl implements PlayerInteractiveNotification, SCRATCHCancelable {
    private final SCRATCHClock clock;
    private final SCRATCHObservableImpl<Long> timeRemainingInSeconds;
    private final SCRATCHObservableImpl<String> title;
    private final SCRATCHObservableImpl<String> subtitle;
    private final SCRATCHObservableImpl<SCRATCHNoContent> countdownEndReached;
    private final SCRATCHObservableImpl<List<MetaButton>> buttons;
    private final SCRATCHObservableImpl<SCRATCHNoContent> dismiss;
    private final PlayerInteractiveNotificationType type;
    /**
     * Fixed at construction from dateProvider, so any time that passes before resume is already
     * counted against the countdown.
     */
    private SCRATCHMoment end;
    /**
     * Holds only the subscription from the most recent resume call; both cancel and the
     * end-of-countdown branch cancel whatever it holds.
     */
    private SCRATCHObservable.Token clockToken;

    public PlayerInteractiveNotificationImpl(PlayerInteractiveNotificationType type,
                                             long durationUntilCountdownEndInSeconds,
                                             String title,
                                             String subtitle,
                                             SCRATCHClock clock,
                                             DateProvider dateProvider,
                                             MetaButton... buttons) {
        // Both are dereferenced later: dateProvider in this constructor and clock in resume.
        Validate.notNull(clock);
        Validate.notNull(dateProvider);

        this.clock = clock;

        // Seeded with the full duration, so observers have a value before the first tick arrives.
        this.timeRemainingInSeconds = new SCRATCHObservableImpl<>(true, durationUntilCountdownEndInSeconds);
        this.title = new SCRATCHObservableImpl<>(true, title);
        this.subtitle = new SCRATCHObservableImpl<>(true, subtitle);
        this.countdownEndReached = new SCRATCHObservableImpl<>(true);
        // An empty varargs call gives an empty list, while an explicit null array makes
        // Arrays.asList throw NullPointerException.
        this.buttons = new SCRATCHObservableImpl<>(true, Arrays.asList(buttons));
        this.dismiss = new SCRATCHObservableImpl<>(false);

        this.type = type;
        // Example: a duration of 10 seconds sets the end 10 seconds after the time dateProvider
        // reports at this point.
        this.end = SCRATCHMoment.createInstance(dateProvider.now().getTime()).addSeconds(durationUntilCountdownEndInSeconds);
    }

    @Override
    public SCRATCHObservableImpl<Long> timeRemainingInSeconds() {
        return timeRemainingInSeconds;
    }

    @Override
    public SCRATCHObservableImpl<String> title() {
        return title;
    }

    @Override
    public SCRATCHObservableImpl<String> subtitle() {
        return subtitle;
    }

    public SCRATCHObservable<SCRATCHNoContent> countdownEndReached() {
        return countdownEndReached;
    }

    public SCRATCHObservable<SCRATCHNoContent> onDismiss() {
        return dismiss;
    }

    @Override
    public SCRATCHObservable<List<MetaButton>> buttons() {
        return buttons;
    }

    public PlayerInteractiveNotificationType getType() {
        return type;
    }

    @Override
    public void cancel() {
        SCRATCHCancelableManager.safeCancel(clockToken);
    }

    /**
     * The token is kept in clockToken as well as added to subscriptionManager, so this object's
     * cancel can stop the ticks on its own.
     */
    public void resume(SCRATCHSubscriptionManager subscriptionManager) {
        clockToken = clock.tickBySecond().subscribe(new ClockTick());
        subscriptionManager.add(clockToken);
    }

    private class ClockTick implements SCRATCHObservable.Callback<SCRATCHMoment> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHMoment eventData) {
            // Uses the tick's own moment rather than dateProvider, so the remaining count follows
            // the clock that was passed in.
            long secondsRemaining = end.differenceInSeconds(eventData);

            // A positive difference such as 3 is published through notifyEventIfChanged rather
            // than notifyEvent.
            if (secondsRemaining > 0) {
                timeRemainingInSeconds.notifyEventIfChanged(secondsRemaining);
            } else {
                // Zero or a negative difference ends the countdown: the end event fires first,
                // then the subscription is cancelled so later ticks stop.
                countdownEndReached.notifyEvent(SCRATCHNoContent.sharedInstance());
                SCRATCHCancelableManager.safeCancel(clockToken);
            }
        }
    }
}
