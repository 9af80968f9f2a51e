/*
 * Recording status flags that RecordingHelper collects into sets and then ranks.
 */
package ca.evtara.fiberemote.core;

public enum RecordingState{
    NONE,
    RECORDED,
    RECORDING_SERIES,
    RECORDING_EPISODE,
    RECORDING_CONFLICT
}
