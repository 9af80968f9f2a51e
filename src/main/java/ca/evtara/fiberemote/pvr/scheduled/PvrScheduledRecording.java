/*
 * Single PVR item type for scheduled recordings; it adds no members of its own.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;

public interface PvrScheduledRecording extends BaseSinglePvrItem
{

}
