/*
 * Describes a requested change to a recorded recording. It has a mandatory recording id and
 * optional stop flag, end padding, keep-until and keep-at-most values, which stay null when not
 * given. Instances come from stopRecording(id) or from Builder. Both paths reject a null id
 * through Validate.notNull before returning an object.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

import ca.evtara.fiberemote.core.pvr.scheduled.KeepAtMost;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;

import com.dralanor.scratch.core.Validate;

public class UpdatedRecordedRecording
{
    private String recordingId;

    /**
     * Boxed so that it can stay null when no stop was requested; isStopRecording reads null as
     * false.
     */
    private Boolean stopRecording;

    /**
     * Null when the request leaves the end padding unchanged; the getter returns it boxed, so
     * callers must check for null before unboxing.
     */
    private Integer endPaddingDurationInMinutes;

    private KeepUntil keepUntil;

    private KeepAtMost keepAtMost;

    /**
     * Checks for null first, so unboxing never throws; for example, Builder.build() without
     * setStopRecording yields false.
     */
    public boolean isStopRecording()
    {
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

    /**
     * Shortcut for a stop request: it sets only the id and the stop flag to true. Padding,
     * keep-until and keep-at-most are left null.
     */
    public static UpdatedRecordedRecording stopRecording(String recordingId)
    {
        Validate.notNull(recordingId, "recordingId is mandatory");
        UpdatedRecordedRecording recordedRecording = new UpdatedRecordedRecording();
        recordedRecording.recordingId = recordingId;
        recordedRecording.stopRecording = true;
        return recordedRecording;
    }

    public KeepAtMost getKeepAtMost()
    {
        return keepAtMost;
    }

    /**
     * Mutable builder whose setters return this for chaining. build copies the current values into
     * a fresh instance, so one builder can produce several independent requests.
     */
    public static class Builder
    {
        private String recordingId;

        private Boolean stopRecording;

        private Integer endPaddingDurationInMinutes;

        private KeepUntil keepUntil;

        private KeepAtMost keepAtMost;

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
         * Validation runs first, so a missing id fails before any instance exists. Fields are
         * copied one by one, so later setter calls on the builder do not alter objects already
         * built.
         */
        public UpdatedRecordedRecording build()
        {
            validateMandatoryParameters();
            UpdatedRecordedRecording updatedRecordedRecording = new UpdatedRecordedRecording();
            updatedRecordedRecording.recordingId = this.recordingId;
            updatedRecordedRecording.stopRecording = this.stopRecording;
            updatedRecordedRecording.endPaddingDurationInMinutes = this.endPaddingDurationInMinutes;
            updatedRecordedRecording.keepUntil = this.keepUntil;
            // The builder has no setter for keepAtMost, so this copies whatever the field holds,
            // null unless assigned elsewhere.
            updatedRecordedRecording.keepAtMost = this.keepAtMost;
            return updatedRecordedRecording;
        }

        /**
         * recordingId is the only required value; every other field may stay null.
         */
        private void validateMandatoryParameters()
        {
            Validate.notNull(recordingId, "recordingId is mandatory");
        }
    }
}
