/*
 * Decides whether a recorded recording counts as recent; RecentRecordingStrategyImpl supplies one
 * such rule.
 */
package ca.evtara.fiberemote.core.pvr.recorded;

public interface RecentRecordingStrategy
{
    boolean isRecent(PvrRecordedRecording pvrRecordedRecording);
}
