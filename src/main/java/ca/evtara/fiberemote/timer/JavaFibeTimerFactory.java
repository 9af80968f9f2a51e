/*
 * Delivers timer completions only while the application is in the foreground, and holds them back
 * otherwise. Completions that arrive in any other state are queued, then delivered in arrival
 * order when the state service next reports FOREGROUND. The single shared instance must be
 * initialized once with the state service, which subscribes the state callback. Until then
 * currentState stays FOREGROUND, so every completion runs immediately. Writes to currentState and
 * onTimerCompleted use the same instance lock.
 */
package ca.evtara.fiberemote.timer;

import ca.evtara.fiberemote.core.state.MobileApplicationStateService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.timer.AndroidScratchTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.concurrent.ConcurrentLinkedQueue;

public class JavaFibeTimerFactory extends AndroidScratchTimer.Factory {

    /**
     * Created eagerly; with the private constructor this is the only instance.
     */
    private static final JavaFibeTimerFactory sharedInstance = new JavaFibeTimerFactory();

    private MobileApplicationStateService mobileApplicationStateService;
    /**
     * A concurrent queue because the state callback drains it outside the lock while
     * onTimerCompleted adds to it under the lock.
     */
    private final ConcurrentLinkedQueue<SCRATCHTimerCallback> callbacksToTriggerOnApplicationForeground = new ConcurrentLinkedQueue<>();
    /**
     * Starts as FOREGROUND, so completions before initialization or before the first state event
     * run at once.
     */
    private MobileApplicationStateService.State                   currentState = MobileApplicationStateService.State.FOREGROUND;

    private JavaFibeTimerFactory() {
    }

    public static JavaFibeTimerFactory getSharedInstance() {
        return sharedInstance;
    }

    private SCRATCHObservable.Callback<MobileApplicationStateService.State> onApplicationStateChanged() {
        return new SCRATCHObservable.Callback<MobileApplicationStateService.State>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MobileApplicationStateService.State event) {
                // The lock is released before draining, so queued callbacks run without holding
                // it.
                synchronized (JavaFibeTimerFactory.this) {
                    currentState = event;
                }
                if (event == MobileApplicationStateService.State.FOREGROUND) {
                    // Deliver all the queued callbacks once the application is in foreground again
                    SCRATCHTimerCallback callback;
                    // poll returns null once the queue is empty, which ends the loop; callbacks
                    // come out in the order they were added.
                    while ((callback = callbacksToTriggerOnApplicationForeground.poll()) != null) {
                        callback.onTimeCompletion();
                    }
                }
            }
        };
    }

    public synchronized void initializeWithMobileApplicationStateService(MobileApplicationStateService mobileApplicationStateService) {
        // A second call fails the Validate check, so the state callback is subscribed only once;
        // the stored service doubles as the initialized flag.
        Validate.isTrue(this.mobileApplicationStateService == null, "Can only initialize once.");
        this.mobileApplicationStateService = mobileApplicationStateService;
        this.mobileApplicationStateService.onApplicationStateChanged().subscribe(onApplicationStateChanged());
    }

    @Override
    public synchronized void onTimerCompleted(final SCRATCHTimerCallback callback) {
        // Any non-FOREGROUND state defers the callback, which otherwise runs while holding the
        // instance lock. Example: two completions during BACKGROUND are both delivered, first one
        // first, on the next FOREGROUND event.
        if (currentState == MobileApplicationStateService.State.FOREGROUND) {
            callback.onTimeCompletion();
        } else {
            callbacksToTriggerOnApplicationForeground.add(callback);
        }
    }
}
