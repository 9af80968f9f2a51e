/*
 * Exposes a channel search result's call sign, name and display number on top of the base item
 * wrapper.
 */
package ca.evtara.fiberemote.search.viewdata;

import ca.evtara.fiberemote.search.resultitem.ChannelSearchResultItem;

public class SearchChannelViewData extends BaseResultViewData<ChannelSearchResultItem>
{
    public SearchChannelViewData(ChannelSearchResultItem item)
    {
        super(item);
    }

    public String getCallsign()
    {
        return item.getCallsign();
    }

    public String getName()
    {
        return item.getName();
    }

    public String getNumber()
    {
        // Returns the item's display number, which is a string and not a numeric value.
        return item.getDisplayNumber();
    }
}
