/*
 * Timer abstraction: schedule a callback after a delay, cancel it, and make new timers through a
 * factory.
 */
package ca.evtara.fiberemote.core.timer;

public interface FibeTimer
{
    void schedule(FibeTimerCallback fibeTimerCallback, long delay);

    void cancel();

    interface Factory
    {
        FibeTimer createNew();
    }
}
