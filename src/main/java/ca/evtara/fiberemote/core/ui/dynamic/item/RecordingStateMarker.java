/*
 * Recording badge for a cell: none, recording, series recording, or a conflict.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item;

public enum RecordingStateMarker
{
    NONE,
    RECORDING,
    RECORDING_SERIES,
    RECORDING_CONFLICT
}
