/*
 * Empty-page placeholder for the VOD store watch list tab, showing the watchlist image and a
 * localized main text that is looked up on each call.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

public class VodStoreMyListEmptyPagePlaceholder implements EmptyPagePlaceholder
{
    @Override
    public PagePlaceholder.Image getImage()
    {
        return PagePlaceholder.Image.WATCHLIST;
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_MAINTEXT_TAB_WATCH_LIST.get();
    }

    @Override
    public String getDescription()
    {
        // The description is empty, and getButton offers no button.
        return "";
    }

    @Override
    public MetaButton getButton()
    {
        return null;
    }

}
