/*
 * Marker subtype of PagePlaceholder that adds no members.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface EmptyPagePlaceholder extends PagePlaceholder
{

}
