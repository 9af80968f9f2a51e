/*
 * Callback receiving the channel index span and the time window of a new range.
 */
package ca.evtara.fiberemote.epg.util;

import java.util.Date;

public interface EpgRangeChangeListener
{
    public void onNewRange(int firstChannel, int lastChannel, Date startTime, int lengthInMinutes);
}
