/*
 * Supplies the empty-page placeholder used by the download page's panel pager: the filtered-out
 * image, plus the localized series-page title and message.
 */
package ca.evtara.fiberemote.core.pages.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

class VodSeriesFilteredOutEmptyPagePlaceholder implements EmptyPagePlaceholder
{

    @Override
    public PagePlaceholder.Image getImage()
    {
        return PagePlaceholder.Image.ITEMS_FILTERED_OUT;
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.VOD_SERIES_PAGE_FILTERED_OUT_TITLE.get();
    }

    @Override
    public String getDescription()
    {
        return CoreLocalizedStrings.VOD_SERIES_PAGE_FILTERED_OUT_MESSAGE.get();
    }

    @Override
    public MetaButton getButton()
    {
        // This placeholder offers no action button.
        return null;
    }

}
