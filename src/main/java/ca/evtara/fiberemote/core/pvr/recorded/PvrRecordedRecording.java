/*
 * A recorded item that is both playable and a PVR item, adding the dates its recording began and
 * ended.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;

import java.util.Date;

public interface PvrRecordedRecording extends Playable, BaseSinglePvrItem
{
    Date getRecordingStartDate();

    Date getRecordingEndDate();
}
