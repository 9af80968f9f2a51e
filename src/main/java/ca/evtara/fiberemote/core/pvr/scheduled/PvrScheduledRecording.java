/*
 * Marks a single PVR item that can tell whether it lies before a given time.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;

import java.util.Date;

public interface PvrScheduledRecording extends BaseSinglePvrItem
{
    boolean isInThePast(Date now);
}
