/*
 * Fixed set of marker values returned by AssetCell.getMarker.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public enum CellMarker {

    NONE,
    NEW,
    RENTAL,
    DOWNLOADED
}
