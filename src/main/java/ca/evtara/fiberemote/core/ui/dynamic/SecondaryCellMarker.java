/*
 * Secondary marker a cell can show: none, or a recording state.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public enum SecondaryCellMarker
{
    NONE,
    RECORDING,
    RECORDING_SERIES,
    RECORDING_CONFLICT
}
