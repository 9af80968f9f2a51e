/*
 * Marker interface that adds no members to Cell, so genre cells can be told apart by type.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface GenreCell extends Cell
{
}
