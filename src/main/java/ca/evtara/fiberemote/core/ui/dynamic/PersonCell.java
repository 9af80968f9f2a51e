package ca.evtara.fiberemote.core.ui.dynamic;

/**
 * Cell for a person, with a subtitle text
 */
public interface PersonCell extends Cell
{
    /**
     * The subtitle text of the cell, in addition to what Cell provides.
     */
    CellText getSubtitleText();
}
