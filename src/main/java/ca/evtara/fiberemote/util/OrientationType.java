/*
 * Names the two orientation values, landscape and portrait, with no behavior.
 */
package ca.evtara.fiberemote.util;

public enum OrientationType {
    LANDSCAPE,
    PORTRAIT
}
