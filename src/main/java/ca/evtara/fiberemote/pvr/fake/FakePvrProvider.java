/*
 * Supplies a fixed set of fake recordings, 30 recorded and 30 scheduled, each generated from its
 * index. Both lists are built lazily on first request and cached, so later calls return the same
 * recording objects.
 */
package ca.evtara.fiberemote.pvr.fake;

import ca.evtara.fiberemote.pvr.impl.FakePvrRecordedRecording;
import ca.evtara.fiberemote.pvr.impl.FakePvrScheduledRecording;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;

import java.util.ArrayList;
import java.util.List;

public class FakePvrProvider
{

    /**
     * Package-private and null until the matching getter first runs.
     */
    List<PvrRecordedRecording> recordedRecordings;
    List<PvrScheduledRecording> scheduledRecordings;

    /**
     * On the first call this fills the list with recordings for ids 0 to 29. Later calls return
     * that same mutable list, so anything a caller adds to it is seen by every later caller.
     */
    public List<PvrScheduledRecording> getScheduledRecordings()
    {
        if (scheduledRecordings == null)
        {
            scheduledRecordings = new ArrayList<PvrScheduledRecording>(30);
            for (int i = 0; i < 30; i++)
            {
                scheduledRecordings.add(FakePvrScheduledRecording.createFakeScheduledRecording(i));
            }
        }

        return scheduledRecordings;
    }

    /**
     * Built the same way as the scheduled list, from the same ids 0 to 29.
     */
    public List<PvrRecordedRecording> getRecordedRecordings()
    {
        if (recordedRecordings == null)
        {
            recordedRecordings = new ArrayList<PvrRecordedRecording>(30);
            for (int i = 0; i < 30; i++)
            {
                recordedRecordings.add(FakePvrRecordedRecording.createFakeRecordedRecording(i));
            }

        }

        return recordedRecordings;
    }

}
