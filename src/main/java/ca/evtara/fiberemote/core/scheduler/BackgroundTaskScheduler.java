/*
 * Receives a flag telling the scheduler whether tasks may run in the background.
 */
package ca.evtara.fiberemote.core.scheduler;

public interface BackgroundTaskScheduler {
    void setCanRunTasksInBackground(boolean canRunTasksInBackground);
}
