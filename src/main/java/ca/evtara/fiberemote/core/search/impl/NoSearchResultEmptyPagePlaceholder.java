/*
 * Supplies the empty-page content shown when a search returns nothing: the no-search-result image,
 * a localized title, an empty description and no button (null), so callers must handle a missing
 * button.
 */
package ca.evtara.fiberemote.core.search.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

public class NoSearchResultEmptyPagePlaceholder implements EmptyPagePlaceholder
{
    @Override
    public PagePlaceholder.Image getImage()
    {
        return Image.NO_SEARCH_RESULT;
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.APP_SEARCH_NO_RESULT_TITLE.get();
    }

    @Override
    public String getDescription()
    {
        return "";
    }

    @Override
    public MetaButton getButton()
    {
        return null;
    }
}
