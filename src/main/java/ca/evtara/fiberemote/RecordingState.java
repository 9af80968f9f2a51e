/*
 * Names the recording status a program can be in, with NONE when nothing applies.
 */
package ca.evtara.fiberemote;

public enum RecordingState {

    RECORDED,
    RECORDING_SERIES,
    RECORDING_EPISODE,
    RECORDING_CONFLICT,
    NONE
}
