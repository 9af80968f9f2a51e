/*
 * Choices for how many minutes to keep recording after a show ends, each paired with a localized
 * label. findBestMatchingStopRecording maps any minute count onto the largest choice at or below
 * it.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.dynamic.OptionGroup;

public enum StopRecordingChoice implements OptionGroup.ItemSource<StopRecordingChoice>
{
    MINUTES_0(0, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_0_MINUTES),
    MINUTES_5(5, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_5_MINUTES),
    MINUTES_15(15, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_15_MINUTES),
    MINUTES_30(30, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_30_MINUTES),
    MINUTES_60(60, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_60_MINUTES),
    MINUTES_120(120, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_120_MINUTES),
    MINUTES_180(180, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_180_MINUTES);
    
    /**
     * Returned when the requested minutes are below every padding, for example a negative value.
     */
    private static final StopRecordingChoice DEFAULT_VALUE = MINUTES_0;
    
    /**
     * Padding added after the scheduled end, in minutes.
     */
    private int stopRecordingPaddingInMinutes;
    private CoreLocalizedStrings coreLocalizedStrings;

    StopRecordingChoice(int stopRecordingPaddingInMinutes, CoreLocalizedStrings coreLocalizedStrings)
    {
        this.stopRecordingPaddingInMinutes = stopRecordingPaddingInMinutes;
        this.coreLocalizedStrings = coreLocalizedStrings;
    }

    public int getStopRecordingPaddingInMinutes()
    {
        return stopRecordingPaddingInMinutes;
    }

    @Override
    public String getLabel()
    {
        return coreLocalizedStrings.get();
    }

    static public StopRecordingChoice findBestMatchingStopRecording(int minutes)
    {
        StopRecordingChoice result = DEFAULT_VALUE;
        // values() comes back in declaration order, which is ascending by padding, so the last
        // match is the largest padding not above minutes. For example, 20 gives MINUTES_15 and 200
        // gives MINUTES_180.
        for (StopRecordingChoice stopRecording : StopRecordingChoice.values()) 
        {
            if (minutes >= stopRecording.getStopRecordingPaddingInMinutes())
            {
                result = stopRecording;
            }
        }
        return result;
    }
}
