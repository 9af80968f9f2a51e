/*
 * Holds the status values reported when a scheduled task run finishes.
 */
package ca.evtara.fiberemote.core.scheduler;

public class ScheduledTaskResult {
    public static enum Status {
        ERROR,
        SUCCESS,
        CANCELLED;

        private Status() {
        }
    }
}
