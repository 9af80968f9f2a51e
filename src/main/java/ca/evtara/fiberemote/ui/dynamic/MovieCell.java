/*
 * Marker interface for movie cells that adds no members to AssetCell.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface MovieCell extends AssetCell
{
    
}
