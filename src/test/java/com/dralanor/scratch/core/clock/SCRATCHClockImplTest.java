package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;
import com.dralanor.scratch.java.date.impl.SCRATCHCalendarJavaImpl;
import com.dralanor.scratch.java.date.impl.SCRATCHMomentJava;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SCRATCHClockImplTest {

    @Test
    public void aTickThatFiresAfterTheLastUnsubscribeSchedulesNoFurtherTimer() {
        SCRATCHCalendar.Factory previousCalendarFactory = SCRATCHCalendar.calendarFactory;
        SCRATCHMoment.Factory previousMomentFactory = SCRATCHMoment.momentFactory;
        SCRATCHCalendar.calendarFactory = new SCRATCHCalendarJavaImpl.Factory();
        SCRATCHMoment.momentFactory = new SCRATCHMomentJava.Factory();
        try {
            final List<SCRATCHTimerCallback> scheduled = new ArrayList<SCRATCHTimerCallback>();
            SCRATCHTimer.Factory timerFactory = () -> new SCRATCHTimer() {
                @Override
                public void schedule(SCRATCHTimerCallback callback, long delayMilli) {
                    scheduled.add(callback);
                }

                @Override
                public void cancel() {
                }
            };
            SCRATCHClockImpl clock = new SCRATCHClockImpl(timerFactory, () -> new Date(1000));
            clock.start();
            SCRATCHObservable.Token token = clock.tickBySecond().subscribe((subscriptionToken, moment) -> { });
            assertEquals(1, scheduled.size());

            token.cancel();
            // the timer's callback was already running when the last subscriber left
            scheduled.get(0).onTimeCompletion();

            assertEquals(1, scheduled.size());
        } finally {
            SCRATCHCalendar.calendarFactory = previousCalendarFactory;
            SCRATCHMoment.momentFactory = previousMomentFactory;
        }
    }
}
