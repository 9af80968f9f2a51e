/*
 * Holds the options chosen for a recording as a serializable value whose equality and hash cover
 * all six settings: start time, first-run or rerun choice, keep-until, keep-at-most, extra stop
 * minutes, and series versus episode. A new instance starts with null choices and zero minutes
 * until setDefaults fills them. Several setters also log analytics events, so calling them reports
 * a user change. Switching to series fills a missing start time or first-run choice through those
 * logging setters.
 */
package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepAtMost;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.core.pvr.scheduled.StartTimeChoice;

import java.io.Serializable;

public class RecordingData implements Serializable {

    /**
     * Used by setDefaults for all fields and by setSeriesOrEpisode to fill the two series-only
     * choices when they are null.
     */
    private static final StartTimeChoice DEFAULT_START_TIME_CHOICE = StartTimeChoice.ANY_TIME;
    private static final FirstRunRerunChoice DEFAULT_FIRST_RUN_RERUN_CHOICE = FirstRunRerunChoice.ANY;
    private static final KeepUntil DEFAULT_KEEP_UNTIL = KeepUntil.SPACE_IS_NEEDED;
    private static final KeepAtMost DEFAULT_SERIES_KEEP_OPTION = KeepAtMost.SPACE_IS_NEEDED;
    private static final SeriesOrEpisode DEFAULT_SERIES_OR_EPISODE = SeriesOrEpisode.EPISODE;
    private StartTimeChoice startTimeChoice;
    private FirstRunRerunChoice firstRunRerunChoice;
    private KeepUntil keepUntil;
    private KeepAtMost keepAtMost;
    /**
     * Extra minutes; zero both for a new instance and after setDefaults.
     */
    private int stopRecordingInMinutes;
    private SeriesOrEpisode type;

    /**
     * Assigns the fields directly instead of calling the setters, so resetting to defaults logs no
     * analytics events.
     */
    public void setDefaults() {
        startTimeChoice = DEFAULT_START_TIME_CHOICE;
        firstRunRerunChoice = DEFAULT_FIRST_RUN_RERUN_CHOICE;
        keepUntil = DEFAULT_KEEP_UNTIL;
        keepAtMost = DEFAULT_SERIES_KEEP_OPTION;
        stopRecordingInMinutes = 0;
        type = DEFAULT_SERIES_OR_EPISODE;
    }

    public int getStopRecordingInMinutes() {
        return stopRecordingInMinutes;
    }

    /**
     * Logs an extension only when the new value is larger. For example, 0 to 15 logs
     * EXTEND_RECORDING, while 15 to 10 or 15 to 15 does not. The comparison must come before the
     * assignment, because it uses the old value.
     */
    public void setStopRecordingInMinutes(int stopRecordingInMinutes) {
        if (stopRecordingInMinutes > this.stopRecordingInMinutes) {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.EXTEND_RECORDING);
        }
        this.stopRecordingInMinutes = stopRecordingInMinutes;
    }

    public StartTimeChoice getStartTimeChoice() {
        return startTimeChoice;
    }

    /**
     * Logs the event on every call, even when the value does not change.
     */
    public void setStartTimeChoice(StartTimeChoice startTimeChoice) {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.CHANGE_RECORDING_TIME);
        this.startTimeChoice = startTimeChoice;
    }

    public FirstRunRerunChoice getFirstRunRerunChoice() {
        return firstRunRerunChoice;
    }

    /**
     * Logs on every call, like setStartTimeChoice, whatever the previous value was.
     */
    public void setFirstRunRerunChoice(FirstRunRerunChoice firstRunRerunChoice) {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.CHANGE_RECORDING_FREQUENCY);
        this.firstRunRerunChoice = firstRunRerunChoice;
    }

    public KeepUntil getKeepUntil() {
        return keepUntil;
    }

    /**
     * Keep options change without any analytics event.
     */
    public void setKeepUntil(KeepUntil keepUntil) {
        this.keepUntil = keepUntil;
    }

    public KeepAtMost getKeepAtMost() {
        return keepAtMost;
    }

    public void setKeepAtMost(KeepAtMost keepAtMost) {
        this.keepAtMost = keepAtMost;
    }

    public SeriesOrEpisode getSeriesOrEpisode() {
        return type;
    }

    /**
     * The type is stored first. Only SERIES triggers filling: a null start time or first-run
     * choice gets its default through the setters, which logs CHANGE_RECORDING_TIME or
     * CHANGE_RECORDING_FREQUENCY. EPISODE or a null type leaves both choices untouched.
     */
    public void setSeriesOrEpisode(SeriesOrEpisode type) {
        this.type = type;
        if (SeriesOrEpisode.SERIES.equals(type)) {
            if (this.startTimeChoice == null) {
                this.setStartTimeChoice(DEFAULT_START_TIME_CHOICE);
            }
            if (this.firstRunRerunChoice == null) {
                this.setFirstRunRerunChoice(DEFAULT_FIRST_RUN_RERUN_CHOICE);
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, starting from the minutes and treating
        // a null choice as 0, so equal objects get equal hashes.
        int result = stopRecordingInMinutes;
        result = 31 * result + (startTimeChoice != null ? startTimeChoice.hashCode() : 0);
        result = 31 * result + (firstRunRerunChoice != null ? firstRunRerunChoice.hashCode() : 0);
        result = 31 * result + (keepUntil != null ? keepUntil.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (keepAtMost != null ? keepAtMost.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecordingData that = (RecordingData) o;

        // Each field is compared with != by reference; any single difference makes the objects
        // unequal.
        if (stopRecordingInMinutes != that.stopRecordingInMinutes) return false;
        if (keepUntil != that.keepUntil) return false;
        if (keepAtMost != that.keepAtMost) return false;
        if (firstRunRerunChoice != that.firstRunRerunChoice) return false;
        if (startTimeChoice != that.startTimeChoice) return false;
        if (type != that.type) return false;

        return true;
    }

    /**
     * Supplies the option-group items for choosing series or episode. Each label is resolved from
     * its localized string at the moment getLabel is called.
     */
    public static enum SeriesOrEpisode implements OptionGroup.ItemSource<SeriesOrEpisode> {
        EPISODE(CoreLocalizedStrings.SHOWCARD_RECORDING_SERIESOREPISODE_EPISODE),
        SERIES(CoreLocalizedStrings.SHOWCARD_RECORDING_SERIESOREPISODE_SERIES);

        private final CoreLocalizedStrings localizedString;

        private SeriesOrEpisode(CoreLocalizedStrings localizedString) {
            this.localizedString = localizedString;
        }

        @Override
        public String getLabel() {
            return localizedString.get();
        }
    }

}
