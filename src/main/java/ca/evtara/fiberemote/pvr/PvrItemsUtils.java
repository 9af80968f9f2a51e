/*
 * Holds field comparators for scheduled, series and recorded recordings. Each one overrides
 * InterfaceComparator.doCompareFields to decide whether a new copy of an item differs from the old
 * one in the fields it cares about. Every check runs, with no early return, and the method returns
 * true only when none of them found a difference.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.core.epg.entity.InterfaceComparator;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;

public class PvrItemsUtils
{

    public static class PvrScheduledRecordingComparator extends InterfaceComparator<PvrScheduledRecording>
    {
        /**
         * Arguments come new first, old second. Both are dereferenced without a check, so neither
         * may be null.
         */
        @Override
        protected boolean doCompareFields(PvrScheduledRecording newRecording, PvrScheduledRecording oldRecording)
        {
            boolean areEqual = true;
            
            if (oldRecording.getEndPaddingDurationInMinutes() != newRecording.getEndPaddingDurationInMinutes())
            {
                areEqual = false;
            }
            if (oldRecording.getStartPaddingDurationInMinutes() != newRecording.getStartPaddingDurationInMinutes())
            {
                areEqual = false;
            }
            if (oldRecording.isInConflict() != newRecording.isInConflict())
            {
                areEqual = false;
            }
            if (oldRecording.getKeepUntil() != newRecording.getKeepUntil())
            {
                areEqual = false;
            }
            // A null old channel id always counts as a change, even when the new id is also null.
            // Otherwise ids match ignoring case, so "ABC" and "abc" are equal.
            if (oldRecording.getChannelId() == null || !oldRecording.getChannelId().equalsIgnoreCase(newRecording.getChannelId()))
            {
                areEqual = false;
            }
            return areEqual;
        }
    }
    
    /**
     * Runs the same five checks as the scheduled comparator: both paddings, conflict flag,
     * keep-until and channel id.
     */
    public static class PvrSeriesRecordingComparator extends InterfaceComparator<PvrSeriesRecording>
    {
        @Override
        protected boolean doCompareFields(PvrSeriesRecording newRecording, PvrSeriesRecording oldRecording)
        {
            boolean areEqual = true;
            
            if (oldRecording.getEndPaddingDurationInMinutes() != newRecording.getEndPaddingDurationInMinutes())
            {
                areEqual = false;
            }
            if (oldRecording.getStartPaddingDurationInMinutes() != newRecording.getStartPaddingDurationInMinutes())
            {
                areEqual = false;
            }
            if (oldRecording.isInConflict() != newRecording.isInConflict())
            {
                areEqual = false;
            }
            if (oldRecording.getKeepUntil() != newRecording.getKeepUntil())
            {
                areEqual = false;
            }
            if (oldRecording.getChannelId() == null || !oldRecording.getChannelId().equalsIgnoreCase(newRecording.getChannelId()))
            {
                areEqual = false;
            }
            return areEqual;
        }
    }

    /**
     * Recorded items are compared on keep-until, end padding, the currently-recording flag and
     * channel id; start padding and conflict state are not examined.
     */
    public static class PvrRecordedRecordingComparator extends InterfaceComparator<PvrRecordedRecording>
    {
        @Override
        protected boolean doCompareFields(PvrRecordedRecording newRecording, PvrRecordedRecording oldRecording)
        {
            boolean areEqual = true;
            
            // Keep-until is compared with equals here, so it is dereferenced on the old recording
            // before any other check runs.
            if (!oldRecording.getKeepUntil().equals(newRecording.getKeepUntil()))
            {
                areEqual = false;
            }
            if (oldRecording.getEndPaddingDurationInMinutes() != newRecording.getEndPaddingDurationInMinutes())
            {
                areEqual = false;
            }
            if (oldRecording.isCurrentlyRecording() != newRecording.isCurrentlyRecording())
            {
                areEqual = false;
            }
            if (oldRecording.getChannelId() == null || !oldRecording.getChannelId().equalsIgnoreCase(newRecording.getChannelId()))
            {
                areEqual = false;
            }
            return areEqual;
        }
    }

}
