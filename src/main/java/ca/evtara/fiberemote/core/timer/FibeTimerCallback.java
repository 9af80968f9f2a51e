/*
 * The receiver passed to FibeTimer.schedule; its single method is called when the scheduled time
 * is reached.
 */
package ca.evtara.fiberemote.core.timer;

public interface FibeTimerCallback
{
    void onTimeCompletion();
}
