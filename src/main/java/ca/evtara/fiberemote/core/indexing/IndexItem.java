/*
 * Marker type for the items read from the indexing endpoints; it declares no members.
 */
package ca.evtara.fiberemote.core.indexing;

public interface IndexItem
{
}
