/*
 * Flow direction of the panel a cell belongs to; VerticalFlowPanelSplitter marks each cell it lays
 * out as VERTICAL.
 */
package ca.evtara.fiberemote.dynamiccontent.util;

public enum PanelFlowStyle {
    HORIZONTAL,
    VERTICAL
}
