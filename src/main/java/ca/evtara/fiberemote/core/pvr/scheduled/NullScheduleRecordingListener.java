/*
 * Provides a listener whose callbacks do nothing, so code can report success, conflict or error
 * without checking for a missing listener.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.pvr.BasePvrItem;

public class NullScheduleRecordingListener implements ScheduleRecordingListener
{
    public static ScheduleRecordingListener nullSafeListener(ScheduleRecordingListener listener)
    {
        // Returns the given listener unchanged, or a new no-op listener when it is null.
        return null == listener ? new NullScheduleRecordingListener() : listener;
    }

    @Override
    public void onRecordingScheduleSuccess()
    {

    }

    @Override
    public void onRecordingConflict(BasePvrItem conflictItem)
    {

    }

    @Override
    public void onRecordingScheduleError(RecordingError recordingError)
    {

    }
}
