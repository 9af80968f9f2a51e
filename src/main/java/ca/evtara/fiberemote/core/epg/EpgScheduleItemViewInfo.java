/*
 * Display state flags for a schedule item in the guide, such as recording, conflict, timing and
 * playability.
 */
package ca.evtara.fiberemote.core.epg;

public interface EpgScheduleItemViewInfo
{
    boolean isInConflict();

    boolean isRestartable();

    boolean isNotPlayable();

    boolean isRecorded();

    boolean isRecording();

    boolean isRecordingSeries();

    boolean isOnNow();

    boolean isOnLater();

    boolean isLookbackAvailable();

    boolean isNoAiring();
}
