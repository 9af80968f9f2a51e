/*
 * Lazily builds and caches two lists of 30 fake recordings, one scheduled and one recorded, from
 * indices 0 through 29. The first call to a getter fills its list. Later calls return that same
 * list instance, so any change a caller makes to it is seen by every later caller.
 */
package ca.evtara.fiberemote.core.pvr.fake;

import ca.evtara.fiberemote.core.pvr.impl.fake.FakePvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.impl.fake.FakePvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;

import java.util.ArrayList;
import java.util.List;

public class FakePvrProvider {

    /**
     * Both fields are null until their getter's first call.
     */
    List<PvrRecordedRecording> recordedRecordings;
    List<PvrScheduledRecording> scheduledRecordings;

    public List<PvrScheduledRecording> getScheduledRecordings() {
        if (scheduledRecordings == null) {
            scheduledRecordings = new ArrayList<PvrScheduledRecording>(30);
            // Index i goes straight to the factory, so the list position equals the index the fake
            // was made from, for example position 0 holds the fake for index 0.
            for (int i = 0; i < 30; ++i) {
                scheduledRecordings.add(FakePvrScheduledRecording.createFakeScheduledRecording(i));
            }
        }
        return scheduledRecordings;
    }

    public List<PvrRecordedRecording> getRecordedRecordings() {
        if (recordedRecordings == null) {
            recordedRecordings = new ArrayList<PvrRecordedRecording>(30);
            for (int i = 0; i < 30; ++i) {
                recordedRecordings.add(FakePvrRecordedRecording.createFakeRecordedRecording(i));
            }
        }
        return recordedRecordings;
    }
}
