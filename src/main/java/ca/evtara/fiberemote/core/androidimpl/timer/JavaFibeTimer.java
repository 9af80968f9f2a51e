/*
 * One-shot timers, each backed by a new daemon java.util.Timer. When a timer fires, it hands its
 * callback to the shared Factory. The Factory runs the callback at once while the app is in the
 * foreground, and otherwise queues it until the state service reports FOREGROUND. The Factory must
 * be initialized once with the state service. Until then its state stays FOREGROUND, so callbacks
 * run directly on the timer thread.
 */
package ca.evtara.fiberemote.core.androidimpl.timer;

import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService.State;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.timer.FibeTimerCallback;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang.Validate;

/**
 * Generic implementation using {@link Timer} for {@link FibeTimer}.
 */
public class JavaFibeTimer implements FibeTimer
{
    private Timer timer;
    private final Factory factory;

    public JavaFibeTimer(final Factory factory)
    {
        this.factory = factory;
    }

    @Override
    public void schedule(final FibeTimerCallback callback, final long delay)
    {
        // Scheduling first cancels any pending task, so an instance has at most one pending
        // callback.
        cancel();

        final TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                // Once the task fires, the instance no longer holds a pending timer.
                timer = null;
                factory.onTimerCompleted(callback);
            }
        };

        // A fresh daemon Timer is made on each call, since a cancelled Timer cannot accept new
        // tasks and a daemon thread does not keep the JVM alive.
        timer = new Timer(JavaFibeTimer.class.getSimpleName(), true);
        timer.schedule(task, delay);
    }

    @Override
    public synchronized void cancel()
    {
        // The timer is swapped out under the lock, so repeated calls cancel it only once.
        final Timer localTimerCopy = this.timer;
        this.timer = null;
        if(localTimerCopy != null)
        {
            localTimerCopy.cancel();
            localTimerCopy.purge();
        }
    }

    /**
     * Factory that waits for app to be in foreground to trigger timer callbacks.
     */
    public static class Factory implements FibeTimer.Factory
    {
        private MobileApplicationStateService mobileApplicationStateService;
        /**
         * Starts as FOREGROUND, so callbacks run immediately until a state change says otherwise.
         */
        private State currentState = State.FOREGROUND;
        /**
         * A concurrent queue, because it is drained outside the Factory lock while
         * onTimerCompleted may add to it.
         */
        private final ConcurrentLinkedQueue<FibeTimerCallback> callbacksToTriggerOnApplicationForeground = new ConcurrentLinkedQueue<FibeTimerCallback>();
        private static final Factory sharedInstance = new Factory();

        public static Factory getSharedInstance()
        {
            return sharedInstance;
        }

        private Factory()
        {

        }

        @Override
        public FibeTimer createNew()
        {
            return new JavaFibeTimer(this);
        }

        private SCRATCHObservable.Callback<State> onApplicationStateChanged()
        {
            return new SCRATCHObservable.Callback<State>()
            {
                @Override
                public void onEvent(final SCRATCHObservable.Token subscriptionToken, final State newState)
                {
                    // Only the state update is locked; the queue is then drained without the lock,
                    // on the thread that delivered the event.
                    synchronized (Factory.this)
                    {
                        currentState = newState;
                    }

                    if (newState == State.FOREGROUND)
                    {
                        // Polls until the queue is empty, running the queued callbacks in the
                        // order they were queued.
                        while (true)
                        {
                            FibeTimerCallback callback = callbacksToTriggerOnApplicationForeground.poll();
                            if(callback != null)
                            {
                                callback.onTimeCompletion();
                            }
                            else
                            {
                                break;
                            }
                        }
                    }
                }
            };
        }

        public synchronized void initializeWithMobileApplicationStateService(final MobileApplicationStateService mobileApplicationStateService)
        {
            // A second call fails with the Validate exception before subscribing again.
            Validate.isTrue(this.mobileApplicationStateService == null, "Can only initialize once.");

            this.mobileApplicationStateService = mobileApplicationStateService;
            this.mobileApplicationStateService.onApplicationStateChanged().subscribe(onApplicationStateChanged());
        }

        /**
         * Locked together with the state update, so a callback queued while in the background is
         * always in the queue before the foreground drain begins. Any later callback sees
         * FOREGROUND and runs at once, still holding the lock.
         */
        public synchronized void onTimerCompleted(final FibeTimerCallback callback)
        {
            if (currentState == State.FOREGROUND)
            {
                callback.onTimeCompletion();
            }
            else
            {
                callbacksToTriggerOnApplicationForeground.add(callback);
            }
        }
    }
}
