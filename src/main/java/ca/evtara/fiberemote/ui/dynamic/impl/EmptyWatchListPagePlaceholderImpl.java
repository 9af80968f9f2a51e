/*
 * Supplies the empty-page placeholder for the watch list: the watch-list image plus localized main
 * and sub texts, each text looked up at the time of the call rather than stored.
 */
package ca.evtara.fiberemote.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;

public class EmptyWatchListPagePlaceholderImpl implements EmptyPagePlaceholder
{

    @Override
    public PagePlaceholder.Image getImage()
    {
        return PagePlaceholder.Image.WATCHLIST;
    }

    @Override
    public String getMainText()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_MAINTEXT_TAB_WATCH_LIST.get();
    }

    @Override
    public String getSubText()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_SUBTEXT_TAB_WATCH_LIST.get();
    }
}
