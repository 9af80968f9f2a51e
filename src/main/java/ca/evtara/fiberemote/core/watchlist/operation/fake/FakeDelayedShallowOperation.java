/*
 * Base for fake operations that compute their value through simpleExecute and dispatch it as
 * success. The value is dispatched after a timer delay, or at once from start when the delay is
 * zero. Subclasses only supply simpleExecute.
 */
package ca.evtara.fiberemote.core.watchlist.operation.fake;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

abstract class FakeDelayedShallowOperation<T> extends SCRATCHShallowOperation<T> {

    private final SCRATCHTimer timer;
    /**
     * Default delay of one second; it is read in start, so it must be set before start to take
     * effect.
     */
    private long delayInMilliseconds = 1000;
    private boolean timerScheduledOnce;

    FakeDelayedShallowOperation(SCRATCHTimer.Factory timerFactory) {
        timer = timerFactory.createNew();
    }

    public void setDelayInMilliseconds(long delayInMilliseconds) {
        this.delayInMilliseconds = delayInMilliseconds;
    }

    @Override
    public void start() {
        super.start();

        if (delayInMilliseconds == 0) {
            T result = simpleExecute();
            dispatchSuccess(result);
        } else {
            // The flag is checked and set only on the delayed path, so a second delayed start of
            // the same instance fails this check, while zero-delay starts are not tracked.
            Validate.isTrue(!timerScheduledOnce); // we call this timer only once
            timerScheduledOnce = true;

            timer.schedule(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    T result = simpleExecute();
                    dispatchSuccess(result);
                }
            }, delayInMilliseconds);
        }
    }

    protected abstract T simpleExecute();
}
