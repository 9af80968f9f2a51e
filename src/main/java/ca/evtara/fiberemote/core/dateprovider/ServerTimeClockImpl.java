/*
 * Provides second, minute and hour tick observables whose underlying clock is rebuilt whenever a
 * new date provider is emitted. start() subscribes to the date provider observable, and each
 * emitted provider replaces the current SCRATCHClockImpl with one built from it. The three fixed
 * proxy observables are then repointed to the new clock's ticks, so callers keep the same objects
 * returned by tickBySecond, tickByMinute and tickByHour across replacements. The subscription and
 * every clock are held in one subscription manager, which stop() and cancel() cancel together.
 * When serialized, the object in serializableStandIn is written instead of this clock.
 */
package ca.evtara.fiberemote.core.dateprovider;

import ca.evtara.fiberemote.core.fonse.BaseEnvironmentSerializableStandIns;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHObservableDelegateProxy;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClockImpl;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

public class ServerTimeClockImpl implements ServerTimeClock {

    private SCRATCHClockImpl clock;

    /**
     * Proxies handed out by the tick getters; they stay the same objects for the life of this
     * clock, and only their delegate changes when the clock is rebuilt.
     */
    private final SCRATCHObservableDelegateProxy<SCRATCHMoment> tickBySecond = new SCRATCHObservableDelegateProxy<SCRATCHMoment>();
    private final SCRATCHObservableDelegateProxy<SCRATCHMoment> tickByMinute = new SCRATCHObservableDelegateProxy<SCRATCHMoment>();
    private final SCRATCHObservableDelegateProxy<SCRATCHMoment> tickByHour = new SCRATCHObservableDelegateProxy<SCRATCHMoment>();
    /**
     * Owns the date provider subscription and each clock created from it; replaced on every
     * start().
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final BaseEnvironmentSerializableStandIns.ServerTimeClockSSI serializableStandIn;
    private final SCRATCHObservable<SCRATCHDateProvider> dateProviderObservable;
    private final SCRATCHTimer.Factory timerFactory;

    public ServerTimeClockImpl(BaseEnvironmentSerializableStandIns.ServerTimeClockSSI serializableStandIn,
                               SCRATCHObservable<SCRATCHDateProvider> dateProviderObservable,
                               SCRATCHTimer.Factory timerFactory) {
        Validate.notNull(serializableStandIn);
        Validate.notNull(dateProviderObservable);
        Validate.notNull(timerFactory);

        this.serializableStandIn = serializableStandIn;
        this.dateProviderObservable = dateProviderObservable;
        this.timerFactory = timerFactory;
    }

    /**
     * Java serialization calls this and writes the returned object in place of this instance, so
     * none of the live clock state is serialized.
     */
    protected Object writeReplace() {
        return serializableStandIn;
    }

    @Override
    synchronized public void start() {
        // Cancelling the previous manager first means a repeated start() leaves no earlier
        // subscription or clock running.
        SCRATCHCancelableManager.safeCancel(subscriptionManager);
        subscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.add(dateProviderObservable.subscribe(new DateProviderChangedCallback()));
    }

    private synchronized void newClockWithDateProvider(SCRATCHDateProvider dateProvider) {
        // Before the first date provider arrives, clock is still null here.
        SCRATCHCancelableManager.safeCancel(clock);

        clock = new SCRATCHClockImpl(timerFactory, dateProvider);
        // Adding the clock to the manager lets stop() cancel it along with the subscription.
        subscriptionManager.add(clock);

        tickByHour.setDelegate(clock.tickByHour());
        tickByMinute.setDelegate(clock.tickByMinute());
        tickBySecond.setDelegate(clock.tickBySecond());

        // The proxies are repointed before the new clock is started.
        clock.start();
    }

    synchronized public void stop() {
        SCRATCHCancelableManager.safeCancel(subscriptionManager);
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickBySecond() {
        return tickBySecond;
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByMinute() {
        return tickByMinute;
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByHour() {
        return tickByHour;
    }

    @Override
    public void cancel() {
        this.stop();
    }

    private class DateProviderChangedCallback implements SCRATCHObservable.Callback<SCRATCHDateProvider> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHDateProvider dateProvider) {
            ServerTimeClockImpl strongThis = ServerTimeClockImpl.this;
            if (strongThis != null) {
                strongThis.newClockWithDateProvider(dateProvider);
            }
        }
    }
}
