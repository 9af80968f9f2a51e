/*
 * Treats a recording as recent when its start date lies less than a configured number of days
 * before the current time from the date provider.
 */
package ca.evtara.fiberemote.core.pvr.recorded.impl;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;

import com.dralanor.scratch.core.Validate;

import java.util.concurrent.TimeUnit;

public class RecentRecordingStrategyImpl implements RecentRecordingStrategy
{
    private final DateProvider dateProvider;
    private final CoreInt daysToDetermineIfRecent;

    public RecentRecordingStrategyImpl(DateProvider dateProvider, CoreInt daysToDetermineIfRecent)
    {
        this.dateProvider = dateProvider;
        this.daysToDetermineIfRecent = daysToDetermineIfRecent;
        // Checks run after assignment, but a null argument still throws before the constructor
        // returns, so a built instance never holds null collaborators.
        Validate.notNull(dateProvider);
        Validate.notNull(daysToDetermineIfRecent);
    }

    @Override
    public boolean isRecent(PvrRecordedRecording pvrRecordedRecording)
    {
        // Returns false for a null recording or a null start date. The day count is read on every
        // call. Example: with 7 days the limit is 604,800,000 ms. A start 6 days ago passes, while
        // one exactly 7 days ago fails because the comparison is strict. A future start gives a
        // negative difference and counts as recent.
        return pvrRecordedRecording != null &&
                pvrRecordedRecording.getStartDate() != null &&
                (dateProvider.now().getTime() - pvrRecordedRecording.getStartDate().getTime()) < TimeUnit.DAYS.toMillis(daysToDetermineIfRecent.getValue());
    }
}
