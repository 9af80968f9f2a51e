/*
 * Holds a request to schedule a recording, either one airing or a series, as an immutable value.
 * Three nested builders fill it in different shapes. AutomaticRecordingBuilder makes a single
 * airing with a duration. SeriesRecordingBuilder makes a series defined by channel, program and
 * start date. SeriesWithRecordingBuilder makes a series tied to an existing recording id. Each
 * builder checks its own mandatory fields in build() and passes null for fields outside its shape,
 * so readers of the getters must expect nulls that depend on which builder was used.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import com.dralanor.scratch.core.Validate;

import java.util.Date;

public class NewScheduledRecording
{
    private final Date startDate;
    private final String channelId;
    private final Integer channelNumber;
    private final String programId;
    private final Integer startPaddingDurationInMinutes;
    private final Integer endPaddingDurationInMinutes;
    private final KeepUntil keepUntil;
    /**
     * Duration of a single recording; both series builders pass null here.
     */
    private final Integer duration;
    /**
     * True from both series builders, false from AutomaticRecordingBuilder.
     */
    private final boolean scheduleSeries;
    private final KeepAtMost keepAtMost;
    private final FirstRunRerunChoice firstRunRerunChoice;
    private final StartTimeChoice startTimeChoice;
    /**
     * Set only by SeriesWithRecordingBuilder, which also passes null for startDate, channelId and
     * channelNumber.
     */
    private final String existingRecordingId;

    /**
     * Stores every argument as given with no checks; validation happens only in the builders'
     * build methods.
     */
    public NewScheduledRecording(Date startDate, String channelId, Integer channelNumber, String programId, Integer startPaddingDurationInMinutes, Integer endPaddingDurationInMinutes, KeepUntil keepUntil, Integer duration, boolean scheduleSeries, KeepAtMost keepAtMost, FirstRunRerunChoice firstRunRerunChoice, StartTimeChoice startTimeChoice, String existingRecordingId)
    {
        this.startDate = startDate;
        this.channelId = channelId;
        this.channelNumber = channelNumber;
        this.programId = programId;
        this.startPaddingDurationInMinutes = startPaddingDurationInMinutes;
        this.endPaddingDurationInMinutes = endPaddingDurationInMinutes;
        this.keepUntil = keepUntil;
        this.duration = duration;
        this.scheduleSeries = scheduleSeries;
        this.keepAtMost = keepAtMost;
        this.firstRunRerunChoice = firstRunRerunChoice;
        this.startTimeChoice = startTimeChoice;
        this.existingRecordingId = existingRecordingId;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public Integer getChannelNumber()
    {
        return channelNumber;
    }

    public String getProgramId()
    {
        return programId;
    }

    public Integer getStartPaddingDurationInMinutes()
    {
        return startPaddingDurationInMinutes;
    }

    public Integer getEndPaddingDurationInMinutes()
    {
        return endPaddingDurationInMinutes;
    }

    public KeepUntil getKeepUntil()
    {
        return keepUntil;
    }

    public Integer getDuration()
    {
        return duration;
    }

    public boolean isSeries()
    {
        return scheduleSeries;
    }

    /**
     * Null unless a series builder set it; AutomaticRecordingBuilder always passes null.
     */
    public KeepAtMost getKeepAtMost()
    {
        return keepAtMost;
    }

    public FirstRunRerunChoice getFirstRunRerunChoice()
    {
        return firstRunRerunChoice;
    }

    /**
     * Like the other series options, null for single-airing requests and for series requests where
     * the setter was never called.
     */
    public StartTimeChoice getStartTimeChoice()
    {
        return startTimeChoice;
    }

    public String getExistingRecordingId()
    {
        return existingRecordingId;
    }

    /**
     * Builds a single-airing request; build() requires start date, channel id, program id and
     * duration.
     */
    public static class AutomaticRecordingBuilder
    {
        private Date startDate;
        private String channelId;
        /**
         * A primitive int, so it defaults to 0 when setChannelNumber is never called and is boxed
         * when passed to the constructor.
         */
        private int channelNumber;
        private String programId;
        private Integer startPaddingDurationInMinutes;
        private Integer endPaddingDurationInMinutes;
        private KeepUntil keepUntil;
        private Integer duration;

        public AutomaticRecordingBuilder setStartDate(Date startDate)
        {
            this.startDate = startDate;
            return this;
        }

        public AutomaticRecordingBuilder setChannelId(String channelId)
        {
            this.channelId = channelId;
            return this;
        }

        public AutomaticRecordingBuilder setChannelNumber(int channelNumber)
        {
            this.channelNumber = channelNumber;
            return this;
        }

        public AutomaticRecordingBuilder setProgramId(String programId)
        {
            this.programId = programId;
            return this;
        }

        public AutomaticRecordingBuilder setKeepUntil(KeepUntil keepUntil)
        {
            this.keepUntil = keepUntil;
            return this;
        }

        /**
         * Takes an int and boxes it into the Integer field, so once called the padding cannot be
         * null.
         */
        public AutomaticRecordingBuilder setEndPaddingDurationInMinutes(int endPaddingDurationInMinutes)
        {
            this.endPaddingDurationInMinutes = endPaddingDurationInMinutes;
            return this;
        }

        /**
         * Also takes an int, so any call satisfies the duration check in
         * validateMandatoryParameters.
         */
        public AutomaticRecordingBuilder setDuration(int duration)
        {
            this.duration = duration;
            return this;
        }

        /**
         * Validates before constructing, so a missing mandatory field stops the build before any
         * object is made. The result is not a series and carries no series options or existing
         * recording id.
         */
        public NewScheduledRecording build()
        {
            validateMandatoryParameters();
            return new NewScheduledRecording(startDate, channelId, channelNumber, programId, startPaddingDurationInMinutes, endPaddingDurationInMinutes, keepUntil, duration, false, null, null, null, null);
        }

        private void validateMandatoryParameters()
        {
            Validate.notNull(startDate, "startDate cannot be null");
            Validate.notNull(channelNumber, "channelNumber cannot be null");
            Validate.notNull(channelId, "channelId cannot be null");
            Validate.notNull(programId, "programId cannot be null");
            Validate.notNull(duration, "duration cannot be null");
        }
    }

    /**
     * Builds a series request from channel, program and start date. Keep rules, episode cap, rerun
     * and start-time choices are optional and pass through as null when unset.
     */
    public static class SeriesRecordingBuilder
    {
        private Date startDate;
        private String channelId;
        private Integer channelNumber;
        private String programId;
        private Integer startPaddingDurationInMinutes;
        private Integer endPaddingDurationInMinutes;
        private KeepUntil keepUntil;
        private KeepAtMost keepAtMost;
        private FirstRunRerunChoice firstRunRerunChoice;
        private StartTimeChoice startTimeChoice;

        public SeriesRecordingBuilder setStartDate(Date startDate)
        {
            this.startDate = startDate;
            return this;
        }

        public SeriesRecordingBuilder setChannelId(String channelId)
        {
            this.channelId = channelId;
            return this;
        }

        public SeriesRecordingBuilder setChannelNumber(Integer channelNumber)
        {
            this.channelNumber = channelNumber;
            return this;
        }

        public SeriesRecordingBuilder setProgramId(String programId)
        {
            this.programId = programId;
            return this;
        }

        public SeriesRecordingBuilder setEndPaddingDurationInMinutes(Integer endPaddingDurationInMinutes)
        {
            this.endPaddingDurationInMinutes = endPaddingDurationInMinutes;
            return this;
        }

        public SeriesRecordingBuilder setKeepUntil(KeepUntil keepUntil)
        {
            this.keepUntil = keepUntil;
            return this;
        }

        public SeriesRecordingBuilder setKeepAtMost(KeepAtMost keepAtMost)
        {
            this.keepAtMost = keepAtMost;
            return this;
        }

        public SeriesRecordingBuilder setFirstRunRerunChoice(FirstRunRerunChoice firstRunRerunChoice)
        {
            this.firstRunRerunChoice = firstRunRerunChoice;
            return this;
        }

        public SeriesRecordingBuilder setStartTimeChoice(StartTimeChoice startTimeChoice)
        {
            this.startTimeChoice = startTimeChoice;
            return this;
        }

        /**
         * Passes null duration and true for the series flag, with no existing recording id.
         */
        public NewScheduledRecording build()
        {
            validateMandatoryParameters();
            return new NewScheduledRecording(startDate, channelId, channelNumber, programId, startPaddingDurationInMinutes, endPaddingDurationInMinutes, keepUntil, null, true, keepAtMost, firstRunRerunChoice, startTimeChoice, null);
        }

        /**
         * Unlike the single-airing builder, duration is not checked here because series requests
         * carry none.
         */
        private void validateMandatoryParameters()
        {
            Validate.notNull(startDate, "startDate cannot be null");
            Validate.notNull(channelNumber, "channelNumber cannot be null");
            Validate.notNull(channelId, "channelId cannot be null");
            Validate.notNull(programId, "programId cannot be null");
        }
    }

    /**
     * Builds a series request from an existing recording. Only recordingId is mandatory, and start
     * date, channel id and channel number are always passed as null.
     */
    public static class SeriesWithRecordingBuilder
    {
        private Integer endPaddingDurationInMinutes;
        private KeepUntil keepUntil;
        private KeepAtMost keepAtMost;
        private FirstRunRerunChoice firstRunRerunChoice;
        private StartTimeChoice startTimeChoice;
        private String programId;
        private String recordingId;
        private Integer startPaddingDurationInMinutes;

        public SeriesWithRecordingBuilder setRecordingId(String recordingId)
        {
            this.recordingId = recordingId;
            return this;
        }

        public SeriesWithRecordingBuilder setEndPaddingDurationInMinutes(Integer endPaddingDurationInMinutes)
        {
            this.endPaddingDurationInMinutes = endPaddingDurationInMinutes;
            return this;
        }

        public SeriesWithRecordingBuilder setKeepUntil(KeepUntil keepUntil)
        {
            this.keepUntil = keepUntil;
            return this;
        }

        public SeriesWithRecordingBuilder setKeepAtMost(KeepAtMost keepAtMost)
        {
            this.keepAtMost = keepAtMost;
            return this;
        }

        public SeriesWithRecordingBuilder setStartTimeChoice(StartTimeChoice startTimeChoice)
        {
            this.startTimeChoice = startTimeChoice;
            return this;
        }

        public SeriesWithRecordingBuilder setFirstRunRerunChoice(FirstRunRerunChoice firstRunRerunChoice)
        {
            this.firstRunRerunChoice = firstRunRerunChoice;
            return this;
        }

        public SeriesWithRecordingBuilder setProgramId(String programId)
        {
            this.programId = programId;
            return this;
        }

        public NewScheduledRecording build()
        {
            validateMandatoryParameters();
            // The recordingId is passed as the last constructor argument, so it is read back
            // through getExistingRecordingId.
            return new NewScheduledRecording(null, null, null, programId, startPaddingDurationInMinutes, endPaddingDurationInMinutes, keepUntil, null, true, keepAtMost, firstRunRerunChoice, startTimeChoice, recordingId);
        }

        private void validateMandatoryParameters()
        {
            Validate.notNull(recordingId, "recordingId cannot be null");
        }
    }
}
