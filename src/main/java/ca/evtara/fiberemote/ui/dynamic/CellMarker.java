/*
 * Marker values a cell reports; AssetCellImpl starts from NONE until one is set.
 */
package ca.evtara.fiberemote.ui.dynamic;

public enum CellMarker
{
    NONE,
    NEW,
    RENTAL
}
