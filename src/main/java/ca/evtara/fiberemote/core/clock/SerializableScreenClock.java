/*
 * Forwards every clock and alarm call to a SCRATCHClockImpl built from the given timer factory and
 * date provider. Java serialization writes the standIn object in its place, so the live clock with
 * its timers is never serialized.
 */
package ca.evtara.fiberemote.core.clock;

import ca.evtara.fiberemote.core.fonse.BaseEnvironmentSerializableStandIns;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.clock.SCRATCHClockImpl;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.io.Serializable;

public class SerializableScreenClock implements SCRATCHAlarmClock, SCRATCHClock, Serializable
{
    private final BaseEnvironmentSerializableStandIns.NScreenClockSSI standIn;
    /**
     * Created once per instance and never replaced, so all tick observables and alarms come from
     * this one clock.
     */
    private final SCRATCHClockImpl delegate;

    public SerializableScreenClock(BaseEnvironmentSerializableStandIns.NScreenClockSSI serializableStandIn, SCRATCHTimer.Factory timerFactory, SCRATCHDateProvider dateProvider)
    {
        standIn = serializableStandIn;
        delegate = new SCRATCHClockImpl(timerFactory, dateProvider);
    }

    /**
     * Java serialization calls writeReplace and serializes the returned standIn instead of this
     * object, so neither field is written.
     */
    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    public void start()
    {
        delegate.start();
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickBySecond()
    {
        return delegate.tickBySecond();
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByMinute()
    {
        return delegate.tickByMinute();
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByHour()
    {
        return delegate.tickByHour();
    }

    @Override
    public void cancel()
    {
        delegate.cancel();
    }

    @Override
    public SCRATCHObservable<AlarmStatus> createAlarm(SCRATCHMoment moment)
    {
        return delegate.createAlarm(moment);
    }
}
