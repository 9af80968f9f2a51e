package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;

/**
 * Options for extra recording time after the end. The constants must stay in ascending order of
 * minutes, because findBestMatchingStopRecording relies on declaration order.
 */
public enum StopRecordingChoice implements OptionGroup.ItemSource<StopRecordingChoice>
{
    MINUTES_0(0, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_0_MINUTES),
    MINUTES_5(5, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_5_MINUTES),
    MINUTES_15(15, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_15_MINUTES),
    MINUTES_30(30, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_30_MINUTES),
    MINUTES_60(60, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_60_MINUTES),
    MINUTES_120(120, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_120_MINUTES),
    MINUTES_180(180, CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_180_MINUTES);

    private static final StopRecordingChoice DEFAULT_VALUE;

    static
    {
        DEFAULT_VALUE = MINUTES_0;
    }

    private final int stopRecordingPaddingInMinutes;
    private final CoreLocalizedStrings coreLocalizedStrings;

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

    /**
     * Returns the stop recording value with the largest stopRecordingPaddingInMinutes property that is not greater than the provided value.
     *
     * @param minutes the minutes parameter to find the best match
     * @return the matching stop recording value, or the default value if none matches
     */
    public static StopRecordingChoice findBestMatchingStopRecording(int minutes)
    {
        StopRecordingChoice result = DEFAULT_VALUE;
        // values() follows declaration order, so the last match is the largest padding not above
        // minutes. For example, 45 gives MINUTES_30, 500 gives MINUTES_180, and a negative value
        // keeps the default MINUTES_0.
        for(StopRecordingChoice stopRecording: values())
        {
            if (minutes >= stopRecording.getStopRecordingPaddingInMinutes())
            {
                result = stopRecording;
            }
        }
        return result;
    }
}
