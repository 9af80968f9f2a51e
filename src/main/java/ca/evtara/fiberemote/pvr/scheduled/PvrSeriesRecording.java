/*
 * Read-only view of a series recording: its start date, series id, padding, retention and episode
 * choices, and whether it has been cancelled.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.pvr.BasePvrItem;

import java.util.Date;

public interface PvrSeriesRecording extends BasePvrItem
{
    public Date getStartDate();
    public String getRecordingSeriesId();
    public int getEndPaddingDurationInMinutes();
    public KeepUntil getKeepUntil();
    public StartTimeChoice getStartTimeChoice();
    public FirstRunRerunChoice getFirstRunRerunChoice();
    public int getStartPaddingDurationInMinutes();
    public boolean isCancelled();
}
