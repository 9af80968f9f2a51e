/*
 * A clock that publishes tick observables per second, minute and hour, plus alarm observables. A
 * unit keeps a timer only while its observable has subscribers and the clock is running: the first
 * subscription marks the unit and schedules it, and the last unsubscription cancels its timer and
 * unmarks it. Each tick emits the current moment rounded for the unit, then arms a one-shot timer
 * for the delay to the next unit moment, and that timer's callback repeats the step. start and
 * stop toggle isRunning and schedule or cancel timers for every marked unit.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.date.SCRATCHSystemDateProvider;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The clock tries to be as precise as possible, like
 * receiving second, minute and hour events at the
 * exact moment where the unit value increases.
 */
public class SCRATCHClockImpl implements SCRATCHAlarmClock, SCRATCHClock, SCRATCHObservableImpl.SubscriptionListener {

    /**
     * Filled once in the constructor with exactly three observables that are never replaced, so
     * they can be matched back to their unit by identity.
     */
    private final Map<SCRATCHCalendar.Unit, SCRATCHObservableImpl<SCRATCHMoment>> tickByObservableForUnit = new HashMap<SCRATCHCalendar.Unit, SCRATCHObservableImpl<SCRATCHMoment>>();
    /**
     * Holds at most one live timer per unit; entries exist only while the clock runs and the unit
     * is marked.
     */
    private final Map<SCRATCHCalendar.Unit, SCRATCHTimer> tickByTimerForUnit = new HashMap<SCRATCHCalendar.Unit, SCRATCHTimer>();
    /**
     * Used to keep record of registered observables.
     * Note that we can't rely only on tickByTimerForUnit for this
     * because a timer is scheduled only when the clock is started
     * (`scheduleNextTickByTimerForUnit` is called which in turn
     * creates a timer and adds it to tickByTimerForUnit) and
     * because timers are removed from tickByTimerForUnit
     * when the clock is stopped.
     */
    private final Set<SCRATCHCalendar.Unit> tickByTimerShouldBeScheduledForUnit = new HashSet<SCRATCHCalendar.Unit>();
    private final SCRATCHTimer.Factory timerFactory;
    private final SCRATCHDateProvider dateProvider;
    /**
     * Guarded by the synchronized methods; scheduling does nothing while this is false.
     */
    private boolean isRunning;

    /**
     * Worked example, assuming rewindToNearest cuts off the smaller fields: at 12:00:59.300 for
     * SECOND the next moment is 12:01:00.000, so the delay is 700 ms.
     */
    private static long getDelayUntilNextMomentForUnitInMs(SCRATCHCalendar.Unit unit, SCRATCHMoment now) {
        return getNextMomentForUnit(unit, now).differenceInMs(now);
    }

    private static SCRATCHMoment getNextMomentForUnit(SCRATCHCalendar.Unit unit, SCRATCHMoment now) {
        SCRATCHMoment nextMoment = null;

        // Only SECOND, MINUTE and HOUR are handled; any other unit leaves nextMoment null when it
        // is passed on for rounding.
        switch (unit) {
            case SECOND:
                nextMoment = now.addSeconds(1);
                break;
            case MINUTE:
                nextMoment = now.addMinutes(1);
                break;
            case HOUR:
                nextMoment = now.addHours(1);
                break;
        }

        return getMomentRoundedToNearestForUnit(unit, nextMoment);
    }

    private static SCRATCHMoment getMomentRoundedToNearestForUnit(SCRATCHCalendar.Unit unit, SCRATCHMoment moment) {
        return SCRATCHCalendar.createInstance().rewindToNearest(unit, moment);
    }

    public SCRATCHClockImpl() {
        this(SCRATCHConfiguration.timerFactory(), new SCRATCHSystemDateProvider());
    }

    public SCRATCHClockImpl(SCRATCHTimer.Factory timerFactory, SCRATCHDateProvider dateProvider) {
        Validate.notNull(timerFactory);
        Validate.notNull(dateProvider);
        this.timerFactory = timerFactory;
        this.dateProvider = dateProvider;
        // Created before any subscription can occur, so onSubscribed always finds its unit.
        tickByObservableForUnit.put(SCRATCHCalendar.Unit.SECOND, createTickByObservable());
        tickByObservableForUnit.put(SCRATCHCalendar.Unit.MINUTE, createTickByObservable());
        tickByObservableForUnit.put(SCRATCHCalendar.Unit.HOUR, createTickByObservable());
    }

    private SCRATCHObservableImpl<SCRATCHMoment> createTickByObservable() {
        SCRATCHObservableImpl<SCRATCHMoment> tickByObservable = new SCRATCHObservableImpl<SCRATCHMoment>(true);
        // Makes this clock receive the first-subscription and last-unsubscription calls that start
        // and stop each unit's timer.
        tickByObservable.setWeakSubscriptionListener(this);
        return tickByObservable;
    }

    @Override
    public synchronized void onSubscribed(SCRATCHObservableImpl observable, boolean isFirstSubscription) {
        // Later subscribers share the unit's existing timer, so only the first one schedules.
        if (isFirstSubscription) {
            SCRATCHCalendar.Unit unit = unitForTickByObservable(observable);
            Validate.notNull(unit);
            tickByTimerShouldBeScheduledForUnit.add(unit);
            // If the clock is not running, this schedules nothing, but the unit stays marked so
            // start() picks it up.
            scheduleNextTickByTimerForUnit(unit, now());
        }
    }

    @Override
    public synchronized void onLastSubscriberUnSubscribe(SCRATCHObservableImpl observable) {
        SCRATCHCalendar.Unit unit = unitForTickByObservable(observable);
        Validate.notNull(unit);
        // The unit's timer is removed and cancelled; while the clock is stopped the map holds no
        // entry for it.
        SCRATCHCancelableManager.safeCancel(tickByTimerForUnit.remove(unit));
        tickByTimerShouldBeScheduledForUnit.remove(unit);
    }

    /**
     * Compares by identity and returns null for an observable that is not one of the three;
     * callers reject null through Validate.
     */
    private SCRATCHCalendar.Unit unitForTickByObservable(SCRATCHObservableImpl observable) {
        for (Map.Entry<SCRATCHCalendar.Unit, SCRATCHObservableImpl<SCRATCHMoment>> entry : tickByObservableForUnit.entrySet()) {
            if (entry.getValue() == observable) {
                return entry.getKey();
            }
        }

        return null;
    }

    @Override
    public synchronized void start() {
        if (!isRunning) {
            isRunning = true;
            scheduleNextTickByTimerForRunningUnits();
        }
    }

    private void scheduleNextTickByTimerForRunningUnits() {
        // Skips reading the date provider when no unit has subscribers.
        if (!tickByTimerShouldBeScheduledForUnit.isEmpty()) {
            SCRATCHMoment now = now();
            for (SCRATCHCalendar.Unit unit : tickByTimerShouldBeScheduledForUnit) {
                scheduleNextTickByTimerForUnit(unit, now);
            }
        }
    }

    public synchronized void stop() {
        if (isRunning) {
            isRunning = false;
            stopNextTickByTimers();
        }
    }

    private void stopNextTickByTimers() {
        for (SCRATCHTimer timer : tickByTimerForUnit.values()) {
            timer.cancel();
        }

        // Cleared so that a later start() creates fresh timers instead of reusing cancelled ones.
        tickByTimerForUnit.clear();
    }

    /**
     * Synchronized because timer callbacks reach it from outside the other synchronized methods.
     */
    private synchronized void scheduleNextTickByTimerForUnit(SCRATCHCalendar.Unit unit, SCRATCHMoment now) {
        // A callback that arrives after stop or after the last unsubscription emits nothing and
        // arms no new timer.
        if (isRunning && tickByTimerShouldBeScheduledForUnit.contains(unit)) {
            // The current tick is emitted before the next timer is armed, so subscribing or
            // starting yields an immediate rounded moment.
            tickByObservableForUnit.get(unit).notifyEvent(getMomentRoundedToNearestForUnit(unit, now));

            SCRATCHTimer timer = timerFactory.createNew();
            // Replaces the timer that just fired, keeping one entry per unit.
            tickByTimerForUnit.put(unit, timer);

            // The delay comes from the same now that was emitted, and each callback reads a fresh
            // time so the next delay is recomputed rather than accumulated.
            timer.schedule(new NextTickByTimerCallback(unit), getDelayUntilNextMomentForUnitInMs(unit, now));
        }
    }

    private SCRATCHMoment now() {
        return SCRATCHMoment.createInstance(dateProvider.now().getTime());
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickBySecond() {
        return tickByObservableForUnit.get(SCRATCHCalendar.Unit.SECOND);
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByMinute() {
        return tickByObservableForUnit.get(SCRATCHCalendar.Unit.MINUTE);
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByHour() {
        return tickByObservableForUnit.get(SCRATCHCalendar.Unit.HOUR);
    }

    @Override
    public SCRATCHObservable<AlarmStatus> createAlarm(SCRATCHMoment timeForAlarm) {
        // Each call makes an independent observable using the same date provider and timer
        // factory; it does not depend on isRunning.
        return new SCRATCHAlarmStatusObservable(timeForAlarm, dateProvider, timerFactory);
    }

    @Override
    public void cancel() {
        // Cancelling only stops the timers; units stay marked, so a later start() resumes ticking
        // for existing subscribers.
        stop();
    }

    /**
     * Bound to one unit, so each timer firing reschedules just that unit.
     */
    private class NextTickByTimerCallback implements SCRATCHTimerCallback {

        private final SCRATCHCalendar.Unit unit;

        public NextTickByTimerCallback(SCRATCHCalendar.Unit unit) {
            this.unit = unit;
        }

        @Override
        public void onTimeCompletion() {
            scheduleNextTickByTimerForUnit(unit, now());
        }

    }

}
