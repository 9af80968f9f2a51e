/*
 * Immutable description of changes to an existing recording or series, produced by two builders.
 * RecordingBuilder fills the single-recording fields and leaves every series field null.
 * SeriesRecordingBuilder leaves recordingId null and sets pvrSeriesId. isSeries tells the two
 * apart by pvrSeriesId, a null field means the value was not set on the builder, and each builder
 * rejects an update that sets nothing.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.pvr.recorded.UpdatedRecordedRecording;

import org.apache.commons.lang.Validate;

public class UpdatedRecording
{

    // Default
    private final String recordingId;
    /**
     * Padding values are boxed Integers so that null can mean "not set", which is distinct from
     * zero.
     */
    private final Integer startPadding;
    private final Integer endPadding;
    private final KeepUntil keepUntil;

    // Series
    private final String pvrSeriesId;
    private final Integer keepAtMost;
    private final FirstRunRerunChoice firstRunRerunChoice;
    private final StartTimeChoice startTimeChoice;

    // @formatter:off
    public UpdatedRecording(String recordingId, Integer startPadding, Integer endPadding, KeepUntil keepUntil,
                            String pvrSeriesId, Integer keepAtMost, FirstRunRerunChoice firstRunRerunChoice, StartTimeChoice startTimeChoice)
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
    // @formatter:on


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
     * True only for objects from SeriesRecordingBuilder, whose build passes the validated non-null
     * pvrSeriesId; RecordingBuilder always passes null.
     */
    public boolean isSeries()
    {
        return pvrSeriesId != null;
    }

    public String getPvrSeriesId()
    {
        return pvrSeriesId;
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

    /**
     * Converts an edit of an already recorded item into a single-recording update. startPadding is
     * forced to 0, which is non-null, so the at-least-one check passes even when keepUntil and the
     * end padding are null. A null recordingId still fails.
     */
    public static UpdatedRecording copyFrom(UpdatedRecordedRecording updatedRecordedRecording)
    {
        return new RecordingBuilder()
                .setKeepUntil(updatedRecordedRecording.getKeepUntil())
                .setEndPadding(updatedRecordedRecording.getEndPadddingDurationInMinutes())
                .setRecordingId(updatedRecordedRecording.getRecordingId())
                .setStartPadding(0)
                .build();
    }

    /**
     * Builds single-recording updates; setters return the builder for chaining, and nothing is
     * checked until build.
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

        public UpdatedRecording build()
        {
            // Validation runs before construction, so an invalid combination throws
            // IllegalArgumentException from Validate and no object is created.
            validateMandatoryParameters();
            return new UpdatedRecording(recordingId, startPadding, endPadding, keepUntil, null, null, null, null);
        }

        private void validateMandatoryParameters()
        {
            Validate.notNull(recordingId, "recordingId cannot be null");
            // At least one value must be set. A builder holding only a recordingId fails here,
            // while recordingId plus an endPadding of 0 passes because zero is non-null.
            Validate.isTrue(startPadding != null || endPadding != null || keepUntil != null,
                    "You must provide at least one of startPadding, endPadding or keepUntil");
        }

    }

    /**
     * Builds series updates keyed by pvrSeriesId; recordingId is always null in its output.
     */
    public static class SeriesRecordingBuilder
    {
        private String pvrSeriesId;
        private Integer startPadding;
        private Integer endPadding;
        private KeepUntil keepUntil;
        private Integer keepAtMost;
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

        public SeriesRecordingBuilder setFirstRunRerunChoice(FirstRunRerunChoice firstRunRerunChoice)
        {
            this.firstRunRerunChoice = firstRunRerunChoice;
            return this;
        }

        public UpdatedRecording build()
        {
            // Same order as the single builder: check first, then construct with recordingId null
            // so that isSeries returns true.
            validateMandatoryParameters();
            return new UpdatedRecording(null, startPadding, endPadding, keepUntil, pvrSeriesId, keepAtMost, firstRunRerunChoice, startTimeChoice);
        }

        private void validateMandatoryParameters()
        {
            Validate.notNull(pvrSeriesId, "pvrSeriesId cannot be null");
            // Any one of the six optional fields is enough; for example, a series id with only a
            // StartTimeChoice passes.
            Validate.isTrue(startPadding != null || endPadding != null || keepUntil != null || keepAtMost != null || firstRunRerunChoice != null || startTimeChoice != null,
                    "You must provide at least one of optional parameters");
        }

    }
}
