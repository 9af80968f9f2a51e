/*
 * A cold observable that decides an alarm's course each time it connects, from the gap between the
 * alarm moment and the provider's current time. A moment already reached yields EXPIRED at once.
 * Otherwise it emits SCHEDULED and arms a one-shot timer, registered with the connect call's
 * subscription manager, whose callback emits FIRE and then EXPIRED.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

public class SCRATCHAlarmStatusObservable extends SCRATCHColdObservable<SCRATCHAlarmClock.AlarmStatus> {
    final SCRATCHMoment moment;
    final SCRATCHDateProvider dateProvider;
    final SCRATCHTimer.Factory timerFactory;

    public SCRATCHAlarmStatusObservable(SCRATCHMoment moment, SCRATCHDateProvider dateProvider, SCRATCHTimer.Factory timerFactory) {
        this.moment = Validate.notNull(moment);
        this.dateProvider = Validate.notNull(dateProvider);
        this.timerFactory = Validate.notNull(timerFactory);
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
        // Worked example: an alarm at 10,000 ms with now at 9,400 ms gives a 600 ms delay; zero or
        // a negative value means the moment has passed.
        long millisecondsUntilAlarmTrigger = moment.getTimeMillis() - dateProvider.now().getTime();
        if (millisecondsUntilAlarmTrigger <= 0) {
            notifyEvent(SCRATCHAlarmClock.AlarmStatus.EXPIRED);
        } else {
            SCRATCHTimer timer = subscriptionManager.add(timerFactory.createNew());
            // Emitted before the timer is armed, so SCHEDULED always comes before FIRE.
            notifyEvent(SCRATCHAlarmClock.AlarmStatus.SCHEDULED);
            timer.schedule(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    notifyEvent(SCRATCHAlarmClock.AlarmStatus.FIRE);
                    notifyEvent(SCRATCHAlarmClock.AlarmStatus.EXPIRED);
                }
            }, millisecondsUntilAlarmTrigger);
        }
    }
}
