package ca.evtara.fiberemote.ui.dynamic;

/**
 * Marker type for separator cells; adds nothing to Cell.
 */
public interface SeparatorCell extends Cell
{

}
