/*
 * Read-only view of a person found by search: an id and a display name.
 */
package ca.evtara.fiberemote.search.resultitem;

public interface PersonSearchResultItem extends SearchResultItem
{

    String getId();

    String getName();
    
}
