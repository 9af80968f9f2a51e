/*
 * Describes a series recording as read back, with its id, start date, paddings, retention, rerun
 * and start-time choices, and whether it was cancelled.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.pvr.BasePvrItem;

import java.util.Date;

public interface PvrSeriesRecording extends BasePvrItem
{
    StartTimeChoice getStartTimeChoice();

    String getRecordingSeriesId();

    int getStartPaddingDurationInMinutes();

    Date getStartDate();

    int getEndPaddingDurationInMinutes();

    KeepUntil getKeepUntil();

    boolean isCancelled();

    KeepAtMost getKeepAtMost();

    FirstRunRerunChoice getFirstRunRerunChoice();
}
