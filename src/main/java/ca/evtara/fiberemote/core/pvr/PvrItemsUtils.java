/*
 * Groups comparators that decide whether an old and a new copy of a recorded, series or scheduled
 * recording differ in the fields checked here. Each overrides doCompareFields, which receives the
 * new item first and the old one second. It starts from true, clears that on any mismatched field,
 * and runs every check before returning.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.epg.entity.InterfaceComparator;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

public final class PvrItemsUtils
{
    private PvrItemsUtils()
    {

    }

    /**
     * Recorded recordings are equivalent when keep-until (compared with equals), end padding,
     * currently-recording status and channel id all match; start padding and conflict state are
     * not checked.
     */
    public static class PvrRecordedRecordingComparator extends InterfaceComparator<PvrRecordedRecording>
    {
        @Override
        protected boolean doCompareFields(PvrRecordedRecording newRecording, PvrRecordedRecording oldRecording)
        {
            boolean isEquivalent = true;
            if (!oldRecording.getKeepUntil().equals(newRecording.getKeepUntil()))
            {
                isEquivalent = false;
            }
            if (oldRecording.getEndPaddingDurationInMinutes() != newRecording.getEndPaddingDurationInMinutes())
            {
                isEquivalent = false;
            }
            if (oldRecording.isCurrentlyRecording() != newRecording.isCurrentlyRecording())
            {
                isEquivalent = false;
            }
            // Channel ids match case-insensitively, so "Ch1" and "CH1" are equivalent. A null old
            // id always counts as a mismatch, even when the new id is null too, and a null new id
            // never matches a non-null old one.
            if (oldRecording.getChannelId() == null || !oldRecording.getChannelId().equalsIgnoreCase(newRecording.getChannelId()))
            {
                isEquivalent = false;
            }
            return isEquivalent;
        }
    }

    /**
     * Series recordings are equivalent when start and end padding, conflict state, keep-until and
     * channel id all match; keep-until is compared with != here.
     */
    public static class PvrSeriesRecordingComparator extends InterfaceComparator<PvrSeriesRecording>
    {
        @Override
        protected boolean doCompareFields(PvrSeriesRecording newRecording, PvrSeriesRecording oldRecording)
        {
            boolean isEquivalent = true;
            if (oldRecording.getEndPaddingDurationInMinutes() != newRecording.getEndPaddingDurationInMinutes())
            {
                isEquivalent = false;
            }
            if (oldRecording.getStartPaddingDurationInMinutes() != newRecording.getStartPaddingDurationInMinutes())
            {
                isEquivalent = false;
            }
            if (oldRecording.isInConflict() != newRecording.isInConflict())
            {
                isEquivalent = false;
            }
            if (oldRecording.getKeepUntil() != newRecording.getKeepUntil())
            {
                isEquivalent = false;
            }
            if (oldRecording.getChannelId() == null || !oldRecording.getChannelId().equalsIgnoreCase(newRecording.getChannelId()))
            {
                isEquivalent = false;
            }
            return isEquivalent;
        }
    }

    /**
     * Scheduled recordings use the same five checks as series recordings: both paddings, conflict
     * state, keep-until compared with !=, and channel id.
     */
    public static class PvrScheduledRecordingComparator extends InterfaceComparator<PvrScheduledRecording>
    {
        @Override
        protected boolean doCompareFields(PvrScheduledRecording newRecording, PvrScheduledRecording oldRecording)
        {
            boolean isEquivalent = true;
            if (oldRecording.getEndPaddingDurationInMinutes() != newRecording.getEndPaddingDurationInMinutes())
            {
                isEquivalent = false;
            }
            if (oldRecording.getStartPaddingDurationInMinutes() != newRecording.getStartPaddingDurationInMinutes())
            {
                isEquivalent = false;
            }
            if (oldRecording.isInConflict() != newRecording.isInConflict())
            {
                isEquivalent = false;
            }
            if (oldRecording.getKeepUntil() != newRecording.getKeepUntil())
            {
                isEquivalent = false;
            }
            // Same channel rule as the other comparators: case-insensitive, and a null old id is
            // always a mismatch.
            if (oldRecording.getChannelId() == null || !oldRecording.getChannelId().equalsIgnoreCase(newRecording.getChannelId()))
            {
                isEquivalent = false;
            }
            return isEquivalent;
        }
    }
}
