/*
 * Notifications a scheduled task sends when a run starts and when it finishes with a status.
 */
package ca.evtara.fiberemote.core.scheduler;

public interface ScheduledTaskCallback {
    public void didStart(ScheduledTask sender);

    public void didFinish(ScheduledTask sender, ScheduledTaskResult.Status status);
}
