/*
 * Holds one request to schedule a recording; every field is final and set once by the constructor.
 * Three nested builders decide the kind of request. AutomaticRecordingBuilder makes a non-series
 * request with a duration. SeriesRecordingBuilder makes a series identified by start date, channel
 * and program. SeriesWithRecordingBuilder makes a series tied to an existing recording id, leaving
 * date, channel and duration null. Each build first runs its own Validate.notNull checks, which
 * throw IllegalArgumentException with the given message, then passes null for the fields that kind
 * does not use. Consumers tell the kinds apart by reading isSeries and checking which fields are
 * null.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import java.util.Date;

import org.apache.commons.lang.Validate;

public class NewScheduledRecording
{
    private final Date startDate;
    private final String channelId;
    /**
     * Boxed so that it can be null, as it is in requests built by SeriesWithRecordingBuilder.
     */
    private final Integer channelNumber;
    private final String programId;
    private final Integer startPaddingDurationInMinutes;
    private final Integer endPaddingDurationInMinutes;
    private final KeepUntil keepUntil;
    /**
     * Set only by AutomaticRecordingBuilder; both series builders pass null.
     */
    private final Integer duration;
    /**
     * True from both series builders and false from AutomaticRecordingBuilder; it is exposed as
     * isSeries.
     */
    private final boolean scheduleSeries;
    private final Integer keepAtMost;
    /**
     * Series-only choices; AutomaticRecordingBuilder passes null for both this field and
     * startTimeChoice.
     */
    private final FirstRunRerunChoice firstRunRerunChoice;
    private final StartTimeChoice startTimeChoice;
    /**
     * Id of the recording a series request is built from; only SeriesWithRecordingBuilder sets it,
     * and the other builders pass null.
     */
    private final String existingRecordingId;
    
    /**
     * Stores the arguments with no checks, so any reference argument may be null and the Date is
     * kept by reference. Validation happens only in the builders' build methods, so callers who
     * use this constructor directly skip it.
     */
    public NewScheduledRecording(Date startDate,
                                 String channelId,
                                 Integer channelNumber,
                                 String programId,
                                 Integer startPaddingDurationInMinutes,
                                 Integer endPaddingDurationInMinutes,
                                 KeepUntil keepUntil,
                                 Integer duration,
                                 boolean scheduleSeries,
                                 Integer keepAtMost,
                                 FirstRunRerunChoice firstRunRerunChoice,
                                 StartTimeChoice startTimeChoice,
                                 String existingRecordingId
                                )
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

    /**
     * The stored Date object is returned as is, so a caller who changes it also changes this
     * request.
     */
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

    /**
     * Returns the scheduleSeries flag. For example, SeriesRecordingBuilder.build yields true and
     * AutomaticRecordingBuilder.build yields false.
     */
    public boolean isSeries()
    {
        return scheduleSeries;
    }

    public Integer getKeepAtMost()
    {
        return keepAtMost;
    }

    public FirstRunRerunChoice getFirstRunRerunChoice()
    {
        return firstRunRerunChoice;
    }
    
    public StartTimeChoice getStartTimeChoice()
    {
        return startTimeChoice;
    }

    public String getExistingRecordingId()
    {
        return existingRecordingId;
    }

    /**
     * Builds a series request from a recording that already exists. Only recordingId is required;
     * program id, end padding, retention and the choice settings are optional.
     */
    public static class SeriesWithRecordingBuilder
    {
        private Integer endPaddingDurationInMinutes;
        private FirstRunRerunChoice firstRunRerunChoice;
        private Integer keepAtMost;
        private KeepUntil keepUntil;
        private String programId;
        private String recordingId;
        private Integer startPaddingDurationInMinutes;
        private StartTimeChoice startTimeChoice;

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

        /**
         * Fails fast on a missing recording id before anything is constructed, so no partial
         * request is ever returned.
         */
        public NewScheduledRecording build() {
            validateMandatoryParameters();
            // Start date, channel id, channel number and duration are passed as null and
            // scheduleSeries as true; recordingId becomes existingRecordingId.
            return new NewScheduledRecording(null, null, null, this.programId, startPaddingDurationInMinutes, endPaddingDurationInMinutes,
                    keepUntil, null, true, keepAtMost, firstRunRerunChoice, startTimeChoice, recordingId);
        }

        private void validateMandatoryParameters() {
            Validate.notNull(recordingId, "recordingId cannot be null");
        }
    }

    /**
     * Builds a new series request from an airing. Start date, channel id, channel number and
     * program id are required, and the other fields may stay null.
     */
    public static class SeriesRecordingBuilder
    {

        private String channelId;
        private Integer channelNumber;
        private Integer endPaddingDurationInMinutes;
        private FirstRunRerunChoice firstRunRerunChoice;
        private Integer keepAtMost;
        private KeepUntil keepUntil;
        private String programId;
        private Date startDate;
        private Integer startPaddingDurationInMinutes;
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

        public NewScheduledRecording build()
        {
            validateMandatoryParameters();
            // Duration and existingRecordingId are passed as null and scheduleSeries as true; the
            // four required values were checked just before this call.
            return new NewScheduledRecording(startDate,
                                             channelId,
                                             channelNumber,
                                             programId,
                                             startPaddingDurationInMinutes,
                                             endPaddingDurationInMinutes,
                                             keepUntil,
                                             null,
                                             true,
                                             keepAtMost,
                                             firstRunRerunChoice,
                                             startTimeChoice,
                                             null);
        }

        /**
         * The checks run in this order, so when several values are missing the first one listed is
         * reported. For example, if both channelNumber and programId are missing, the exception
         * names channelNumber.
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
     * Builds a single non-series request. Its output always has keepAtMost, the first-run choice,
     * the start-time choice and the existing recording id set to null.
     */
    public static class AutomaticRecordingBuilder
    {

        private String channelId;
        /**
         * A primitive int, so it is 0 when setChannelNumber is never called; it is autoboxed into
         * the constructor's Integer argument.
         */
        private int channelNumber;
        /**
         * Kept boxed so that an unset duration stays null and fails validation in build;
         * setDuration autoboxes its int argument.
         */
        private Integer duration;
        private Integer endPaddingDurationInMinutes;
        private KeepUntil keepUntil;
        private String programId;
        private Date startDate;
        private Integer startPaddingDurationInMinutes;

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
         * Takes an int, so once this setter is called the stored Integer is non-null.
         */
        public AutomaticRecordingBuilder setEndPaddingDurationInMinutes(int endPaddingDurationInMinutes)
        {
            this.endPaddingDurationInMinutes = endPaddingDurationInMinutes;
            return this;
        }

        public AutomaticRecordingBuilder setDuration(int duration)
        {
            this.duration = duration;
            return this;
        }

        public NewScheduledRecording build()
        {
            validateMandatoryParameters();
            // scheduleSeries is false and the four series-only arguments are null, which is what
            // separates this kind of request from the series builders.
            return new NewScheduledRecording(startDate,
                                                          channelId,
                                                          channelNumber,
                                                          programId,
                                                          startPaddingDurationInMinutes,
                                                          endPaddingDurationInMinutes,
                                                          keepUntil,
                                                          duration,
                                                          false,
                                                          null,
                                                          null,
                                                          null,
                                                          null);
        }

        private void validateMandatoryParameters()
        {
            Validate.notNull(startDate, "startDate cannot be null");
            Validate.notNull(channelNumber, "channelNumber cannot be null");
            Validate.notNull(channelId, "channelId cannot be null");
            Validate.notNull(programId, "programId cannot be null");
            // Duration is required only in this builder, because both series builders pass a null
            // duration.
            Validate.notNull(duration, "duration cannot be null");
        }
    }
}
