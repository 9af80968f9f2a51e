/*
 * Immutable description of changes to either one scheduled recording or a whole series, filled in
 * through one of two nested builders. RecordingBuilder sets a recording id, the paddings and
 * keepUntil, and leaves the four series fields null. SeriesRecordingBuilder sets a series id and
 * the series options, and leaves recordingId null. isSeries tells the two kinds apart by whether
 * pvrSeriesId is set. Each builder checks that its id is present and that at least one of its
 * optional values is set. copyFrom builds a single-recording update from an
 * UpdatedRecordedRecording.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.pvr.recorded.UpdatedRecordedRecording;

import com.dralanor.scratch.core.Validate;

public class UpdatedRecording
{
    /**
     * Null when the object was built by SeriesRecordingBuilder.
     */
    private final String recordingId;
    /**
     * Boxed so a padding the builder never received stays null instead of becoming 0.
     */
    private final Integer startPadding;
    private final Integer endPadding;
    private final KeepUntil keepUntil;
    /**
     * A non-null value marks a series update and is what isSeries tests.
     */
    private final String pvrSeriesId;
    /**
     * This field and the next two are set only by SeriesRecordingBuilder; RecordingBuilder passes
     * null for them.
     */
    private final KeepAtMost keepAtMost;
    private final FirstRunRerunChoice firstRunRerunChoice;
    private final StartTimeChoice startTimeChoice;

    /**
     * Stores the arguments as given with no checks, so calling it directly skips the validation
     * that both builders run.
     */
    public UpdatedRecording(String recordingId,
                            Integer startPadding,
                            Integer endPadding,
                            KeepUntil keepUntil,
                            String pvrSeriesId,
                            KeepAtMost keepAtMost,
                            FirstRunRerunChoice firstRunRerunChoice,
                            StartTimeChoice startTimeChoice)
    {
        this.recordingId = recordingId;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.keepUntil = keepUntil;
        this.pvrSeriesId = pvrSeriesId;
        this.keepAtMost = keepAtMost;
        this.firstRunRerunChoice = firstRunRerunChoice;
        this.startTimeChoice = startTimeChoice;
    }

    public String getRecordingId()
    {
        return recordingId;
    }

    public Integer getStartPadding()
    {
        return startPadding;
    }

    public Integer getEndPadding()
    {
        return endPadding;
    }

    public KeepUntil getKeepUntil()
    {
        return keepUntil;
    }

    /**
     * True for every object from SeriesRecordingBuilder, because its validation rejects a null
     * pvrSeriesId; false for every object from RecordingBuilder, which passes null here.
     */
    public boolean isSeries()
    {
        return this.pvrSeriesId != null;
    }

    public String getPvrSeriesId()
    {
        return pvrSeriesId;
    }

    public KeepAtMost getKeepAtMost()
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

    /**
     * Copies keepUntil, the end padding and the recording id. The start padding is set to 0
     * explicitly, so the "at least one value" check always passes, and a null recording id is the
     * only input that validation can reject.
     */
    public static UpdatedRecording copyFrom(UpdatedRecordedRecording updatedRecordedRecording)
    {
        return new UpdatedRecording.RecordingBuilder()
                .setKeepUntil(updatedRecordedRecording.getKeepUntil())
                .setEndPadding(updatedRecordedRecording.getEndPadddingDurationInMinutes())
                .setRecordingId(updatedRecordedRecording.getRecordingId())
                .setStartPadding(0)
                .build();
    }

    /**
     * Mutable builder for a single-recording update; each setter returns this so calls can be
     * chained, and it offers no way to set series fields.
     */
    public static class RecordingBuilder
    {
        private String recordingId;
        private Integer startPadding;
        private Integer endPadding;
        private KeepUntil keepUntil;

        public RecordingBuilder setRecordingId(String recordingId)
        {
            this.recordingId = recordingId;
            return this;
        }

        public RecordingBuilder setStartPadding(Integer startPadding)
        {
            this.startPadding = startPadding;
            return this;
        }

        public RecordingBuilder setEndPadding(Integer endPadding)
        {
            this.endPadding = endPadding;
            return this;
        }

        public RecordingBuilder setKeepUntil(KeepUntil keepUntil)
        {
            this.keepUntil = keepUntil;
            return this;
        }

        /**
         * Validation runs before construction, so an invalid builder never produces an object;
         * null is passed for the series id and the three series options, which makes isSeries
         * false.
         */
        public UpdatedRecording build()
        {
            validateMandatoryParameters();

            return new UpdatedRecording(recordingId, startPadding, endPadding, keepUntil, null,
                    null, null, null);
        }

        /**
         * Requires a recording id plus at least one of startPadding, endPadding or keepUntil; for
         * example, a builder given only setRecordingId is rejected by the second check.
         */
        private void validateMandatoryParameters()
        {
            Validate.notNull(recordingId, "recordingId cannot be null");
            Validate.isTrue(startPadding != null || endPadding != null || keepUntil != null,
                    "You must provide at least one of startPadding, endPadding or keepUntil");
        }
    }

    /**
     * Mutable builder for a series update; its setters return this for chaining.
     */
    public static class SeriesRecordingBuilder
    {
        private String pvrSeriesId;
        private Integer startPadding;
        private Integer endPadding;
        private KeepUntil keepUntil;
        private KeepAtMost keepAtMost;
        private FirstRunRerunChoice firstRunRerunChoice;
        private StartTimeChoice startTimeChoice;

        public SeriesRecordingBuilder setPvrSeriesId(String pvrSeriesId)
        {
            this.pvrSeriesId = pvrSeriesId;
            return this;
        }

        public SeriesRecordingBuilder setEndPadding(Integer endPadding)
        {
            this.endPadding = endPadding;
            return this;
        }

        public SeriesRecordingBuilder setKeepUntil(KeepUntil keepUntil)
        {
            this.keepUntil = keepUntil;
            return this;
        }

        public SeriesRecordingBuilder setStartTimeChoice(StartTimeChoice startTimeChoice)
        {
            this.startTimeChoice = startTimeChoice;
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

        /**
         * recordingId is always null in the result, so consumers must use getPvrSeriesId to
         * identify what is updated.
         */
        public UpdatedRecording build()
        {
            validateMandatoryParameters();

            return new UpdatedRecording(null,
                    startPadding,
                    endPadding,
                    keepUntil,
                    pvrSeriesId,
                    keepAtMost,
                    firstRunRerunChoice,
                    startTimeChoice);
        }

        /**
         * Requires a series id plus at least one of the six optional values; a builder given only
         * setPvrSeriesId is rejected.
         */
        private void validateMandatoryParameters()
        {
            Validate.notNull(pvrSeriesId, "pvrSeriesId cannot be null");
            Validate.isTrue(startPadding != null ||
                    endPadding != null ||
                    keepUntil != null ||
                    keepAtMost != null ||
                    firstRunRerunChoice != null ||
                    startTimeChoice != null,
                    "You must provide at least one of optional parameters");
        }
    }
}
