/*
 * Holds the recording options chosen for a show: start time, first-run or rerun choice, how long
 * to keep it, episode or series, and how many minutes to extend the stop. The setters for start
 * time, frequency and stop minutes also log analytics events, so setDefaults and
 * setSeriesOrEpisode can log as well. Equality compares all five option fields.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.pvr.scheduled.StartTimeChoice;

import java.io.Serializable;

public class RecordingData implements Serializable
{
    /**
     * These are applied by setDefaults; the start time and frequency defaults are also used by
     * setSeriesOrEpisode when a series has none set.
     */
    private static final StartTimeChoice DEFAULT_START_TIME_CHOICE = StartTimeChoice.ANY_TIME;
    private static final FirstRunRerunChoice DEFAULT_FIRST_RUN_RERUN_CHOICE = FirstRunRerunChoice.ANY;
    private static final KeepUntil DEFAULT_KEEP_UNTIL = KeepUntil.SPACE_IS_NEEDED;
    private static final SeriesOrEpisode DEFAULT_SERIES_OR_EPISODE = SeriesOrEpisode.EPISODE;
    private StartTimeChoice startTimeChoice;
    private FirstRunRerunChoice firstRunRerunChoice;
    private KeepUntil keepUntil;
    private SeriesOrEpisode type;
    private int stopRecordingInMinutes;

    /**
     * Logs a time change and a frequency change because it goes through the setters. The
     * stop-minutes call logs nothing unless the field is below zero. Series-or-episode is set
     * last, so its fill-in finds both choices already set.
     */
    public void setDefaults()
    {
        setStartTimeChoice(DEFAULT_START_TIME_CHOICE);
        setFirstRunRerunChoice(DEFAULT_FIRST_RUN_RERUN_CHOICE);
        setKeepUntil(DEFAULT_KEEP_UNTIL);
        setStopRecordingInMinutes(0);
        setSeriesOrEpisode(DEFAULT_SERIES_OR_EPISODE);
    }

    public void setStopRecordingInMinutes(int stopRecordingInMinutes)
    {
        // Only an increase logs an extend event: 0 to 30 logs, while 30 to 15 or 30 to 30 does
        // not.
        if(stopRecordingInMinutes > this.stopRecordingInMinutes)
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.EXTEND_RECORDING);
        }
        this.stopRecordingInMinutes = stopRecordingInMinutes;
    }

    public void setStartTimeChoice(StartTimeChoice startTimeChoice)
    {
        // Logs on every call, even when the value is unchanged or null.
        FonseAnalyticsLog.event(FonseAnalyticsEventName.CHANGE_RECORDING_TIME);
        this.startTimeChoice = startTimeChoice;
    }

    public void setFirstRunRerunChoice(FirstRunRerunChoice firstRunRerunChoice)
    {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.CHANGE_RECORDING_FREQUENCY);
        this.firstRunRerunChoice = firstRunRerunChoice;
    }

    public void setKeepUntil(KeepUntil keepUntil)
    {
        this.keepUntil = keepUntil;
    }

    public void setSeriesOrEpisode(SeriesOrEpisode type)
    {
        this.type = type;
        // Choosing SERIES fills a missing start time or frequency with its default, so a series
        // always has both; EPISODE leaves them as they are, possibly null.
        if (SeriesOrEpisode.SERIES.equals(type))
        {
            if (startTimeChoice == null)
            {
                setStartTimeChoice(DEFAULT_START_TIME_CHOICE);
            }
            if (firstRunRerunChoice == null)
            {
                setFirstRunRerunChoice(DEFAULT_FIRST_RUN_RERUN_CHOICE);
            }
        }
    }

    public int getStopRecordingInMinutes()
    {
        return stopRecordingInMinutes;
    }

    public StartTimeChoice getStartTimeChoice()
    {
        return startTimeChoice;
    }

    public FirstRunRerunChoice getFirstRunRerunChoice()
    {
        return firstRunRerunChoice;
    }

    public KeepUntil getKeepUntil()
    {
        return keepUntil;
    }

    public SeriesOrEpisode getSeriesOrEpisode()
    {
        return type;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecordingData that = (RecordingData) o;

        // The enum fields compare by identity, which is enough for enum constants.
        if (stopRecordingInMinutes != that.stopRecordingInMinutes) return false;
        if (keepUntil != that.keepUntil) return false;
        if (firstRunRerunChoice != that.firstRunRerunChoice) return false;
        if (startTimeChoice != that.startTimeChoice) return false;
        if (type != that.type) return false;

        return true;
    }

    public enum SeriesOrEpisode implements OptionGroup.ItemSource<SeriesOrEpisode>
    {
        EPISODE(CoreLocalizedStrings.SHOWCARD_RECORDING_SERIESOREPISODE_EPISODE),
        SERIES(CoreLocalizedStrings.SHOWCARD_RECORDING_SERIESOREPISODE_SERIES);

        private final CoreLocalizedStrings localizedString;

        SeriesOrEpisode(CoreLocalizedStrings localizedString)
        {
            this.localizedString = localizedString;
        }

        @Override
        public String getLabel()
        {
            return localizedString.get();
        }

    }
}
