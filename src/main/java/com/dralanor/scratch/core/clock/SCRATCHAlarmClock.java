/*
 * Declares a clock that hands out one observable per alarm, reporting when it is scheduled, fires
 * and expires.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface SCRATCHAlarmClock {

    public enum AlarmStatus {
        SCHEDULED,
        FIRE,
        EXPIRED,
    }

    SCRATCHObservable<AlarmStatus> createAlarm(SCRATCHMoment timeForAlarm);

}
