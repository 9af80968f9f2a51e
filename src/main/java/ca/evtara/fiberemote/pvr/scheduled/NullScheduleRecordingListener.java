/*
 * Listener whose three callbacks do nothing, so code can notify a listener without first checking
 * for null.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.pvr.BasePvrItem;

public class NullScheduleRecordingListener implements ScheduleRecordingListener
{
    /**
     * Returns the given listener unchanged when it is non-null; otherwise it returns a new no-op
     * instance on each call.
     */
    public static ScheduleRecordingListener nullSafeListener(ScheduleRecordingListener listener)
    {
        return listener == null ? new NullScheduleRecordingListener() : listener;
    }

    @Override
    public void onRecordingScheduleSuccess()
    {
    }

    @Override
    public void onRecordingConflict(BasePvrItem conflictWith)
    {
    }

    @Override
    public void onRecordingScheduleError(RecordingError error)
    {
    }
};
