package com.dralanor.scratch.core.timer;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

/**
 * Very thin interface for applications that want to some timer functionality.
 * <p/>
 * A schedule implementation must be a one-shot event scheduling
 * <p/>
 * Simple use of a timer
 * <pre>
 * public class MyTimerClass {
 *     private final SCRATCHTimer timer;
 *
 *     public MyTimerClass(Factory timerFactory) {
 *         this.timer = timerFactory.createNew();
 *     }
 *
 *     public void timerCallback() {
 *         Log.e("Timer callback");
 *     }
 *
 *     public void start(long delayMs) {
 *         timer.schedule(new SCRATCHTimerCallback() {
 *             &#064;Override
 *             public void onTimeCompletion() {
 *                 timerCallback();
 *             }
 *         }, delayMs);
 *     }
 *
 *     public void cancel() {
 *         timer.cancel();
 *     }
 * }
 * </pre>
 */
public interface SCRATCHTimer extends SCRATCHCancelable {
    /**
     * Creates new timers
     */
    interface Factory {
        /**
         * SCRATCHRecurringTimer calls this once per cycle, so each call must return a separate
         * timer with nothing pending.
         */
        SCRATCHTimer createNew();
    }

    /**
     * Schedules a one-shot operation after a desired delay in Millliseconds
     * <p/>
     * Simple use of a timer
     * <pre>
     * public class MyTimerClass {
     *     private final SCRATCHTimer timer;
     *
     *     public MyTimerClass(Factory timerFactory) {
     *         this.timer = timerFactory.createNew();
     *     }
     *
     *     public void timerCallback() {
     *         Log.e("Timer callback");
     *     }
     *
     *     public void start(long delayMs) {
     *         timer.schedule(new SCRATCHTimerCallback() {
     *             &#064;Override
     *             public void onTimeCompletion() {
     *                 timerCallback();
     *             }
     *         }, delayMs);
     *     }
     *
     *     public void cancel() {
     *         timer.cancel();
     *     }
     * }
     * </pre>
     *
     * @param callback   The public callback to be called on completion
     * @param delayMilli The delay in Milliseconds before the needed operation is performed
     */
    void schedule(SCRATCHTimerCallback callback, long delayMilli);

    /**
     * Cancels the schedule. The underlying implementation must
     * have all and any operation cleaned up.
     * <p/>
     * <pre>
     *  public class MyTimerClass {
     *     private final SCRATCHTimer timer;
     *
     *     public MyTimerClass(Factory timerFactory) {
     *         this.timer = timerFactory.createNew();
     *     }
     *
     *     public void timerCallback() {
     *         Log.e("Timer callback");
     *     }
     *
     *     public void start(long delayMs) {
     *         timer.schedule(new SCRATCHTimerCallback() {
     *             &#064;Override
     *             public void onTimeCompletion() {
     *                 timerCallback();
     *             }
     *         }, delayMs);
     *     }
     *
     *     public void cancel() {
     *         timer.cancel();
     *     }
     * }
     * </pre>
     */
    @Override
    void cancel();
}
