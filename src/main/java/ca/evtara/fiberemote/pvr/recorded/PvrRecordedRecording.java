package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;

import java.util.Date;

/**
 * A PVR recording that has been recorded in the past.
 */
public interface PvrRecordedRecording extends Playable, BaseSinglePvrItem
{
    /**
     * As a BaseSinglePvrItem, it is filtered by its rating identifier.
     */
    Date getRecordingEndDate();
    Date getRecordingStartDate();
}
