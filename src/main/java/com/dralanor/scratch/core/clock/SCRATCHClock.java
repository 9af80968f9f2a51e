package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * Emits the current moment, rounded down to the unit, each time a second, minute or hour begins.
 * Nothing is emitted before start(); cancel() stops the ticks.
 */
public interface SCRATCHClock extends SCRATCHCancelable {

    void start();

    SCRATCHObservable<SCRATCHMoment> tickBySecond();

    SCRATCHObservable<SCRATCHMoment> tickByMinute();

    SCRATCHObservable<SCRATCHMoment> tickByHour();
}
