package ca.evtara.fiberemote.core.scheduler;

/**
 * Base interface for all scheduled task classes
 * Warning An implementation of this object must transition to the "Started" status before executing the "cancel" method is triggered.
 */
public interface ScheduledTask {
    /**
     * Per the warning above, cancel only takes effect once the task has started.
     */
    public void cancel();

    public void execute();

    public void setScheduledTaskCallback(ScheduledTaskCallback listener);
}
