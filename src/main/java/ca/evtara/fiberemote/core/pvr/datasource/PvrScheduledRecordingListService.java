/*
 * Serializable lookup that returns the single PVR item for a scheduled recording id, so
 * implementations can be serialized together with the objects that hold them.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;

import java.io.Serializable;

public interface PvrScheduledRecordingListService extends Serializable
{
    BaseSinglePvrItem getRecordingForId(String pvrScheduledRecordingId);
}
