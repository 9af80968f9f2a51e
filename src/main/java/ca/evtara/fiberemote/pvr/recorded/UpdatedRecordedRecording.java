/*
 * Describes a requested change to one recorded recording: its id plus optional stop, end padding
 * and keep-until values. Instances come either from stopRecording, which sets only the id and the
 * stop flag, or from Builder, which copies whatever was set and checks only the id; fields left
 * unset stay null.
 */
package ca.evtara.fiberemote.pvr.recorded;

import ca.evtara.fiberemote.pvr.scheduled.KeepUntil;

import org.apache.commons.lang.Validate;

/**
 * Represents what could be updated in a recorded recording.
 */
public class UpdatedRecordedRecording
{
    private String recordingId;

    /**
     * Boxed so it can be left unset; isStopRecording reads null as false.
     */
    private Boolean stopRecording;

    private Integer endPaddingDurationInMinutes;

    private KeepUntil keepUntil;

    public boolean isStopRecording()
    {
        // Null-safe unboxing: null and false both give false, and only an explicit true gives
        // true.
        return stopRecording != null && stopRecording;
    }

    public String getRecordingId()
    {
        return recordingId;
    }

    public Integer getEndPadddingDurationInMinutes()
    {
        return endPaddingDurationInMinutes;
    }

    public KeepUntil getKeepUntil()
    {
        return keepUntil;
    }

    public static UpdatedRecordedRecording stopRecording(String recordingId)
    {
        // Validate.notNull throws IllegalArgumentException with this message when the id is null.
        Validate.notNull(recordingId, "recordingId is mandatory");

        UpdatedRecordedRecording recordedRecording = new UpdatedRecordedRecording();

        recordedRecording.recordingId = recordingId;
        recordedRecording.stopRecording = true;

        return recordedRecording;
    }

    public static class Builder
    {
        private String recordingId;

        private Boolean stopRecording;

        private Integer endPaddingDurationInMinutes;

        private KeepUntil keepUntil;

        public Builder setRecordingId(String recordingId)
        {
            this.recordingId = recordingId;
            return this;
        }

        public Builder setStopRecording(Boolean stopRecording)
        {
            this.stopRecording = stopRecording;
            return this;
        }

        public Builder setEndPaddingDurationInMinutes(Integer endPaddingDurationInMinutes)
        {
            this.endPaddingDurationInMinutes = endPaddingDurationInMinutes;
            return this;
        }

        public Builder setKeepUntil(KeepUntil keepUntil)
        {
            this.keepUntil = keepUntil;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several requests; endPaddingDurationInMinutes and keepUntil are not
         * range-checked.
         */
        public UpdatedRecordedRecording build()
        {
            validateMandatoryParameters();

            UpdatedRecordedRecording updatedRecordedRecording = new UpdatedRecordedRecording();

            updatedRecordedRecording.recordingId = recordingId;
            updatedRecordedRecording.stopRecording = stopRecording;
            updatedRecordedRecording.endPaddingDurationInMinutes = endPaddingDurationInMinutes;
            updatedRecordedRecording.keepUntil = keepUntil;

            return updatedRecordedRecording;
        }

        private void validateMandatoryParameters()
        {
            Validate.notNull(recordingId, "recordingId is mandatory");
        }
    }
}
