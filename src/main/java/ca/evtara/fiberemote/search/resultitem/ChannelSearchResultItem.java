/*
 * Read-only view of a channel found by search: its name, number, display number and callsign.
 */
package ca.evtara.fiberemote.search.resultitem;

public interface ChannelSearchResultItem extends SearchResultItem
{
    String getName();

    int getNumber();

    String getDisplayNumber();

    String getCallsign();
}
