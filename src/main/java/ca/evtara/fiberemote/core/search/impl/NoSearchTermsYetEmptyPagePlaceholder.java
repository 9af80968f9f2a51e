/*
 * Supplies the empty-page content shown before any search terms are entered: the search image, a
 * localized title and a localized description suggesting what to do, with no button (null); the TV
 * variant overrides only the description.
 */
package ca.evtara.fiberemote.core.search.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

public class NoSearchTermsYetEmptyPagePlaceholder implements EmptyPagePlaceholder
{
    @Override
    public PagePlaceholder.Image getImage()
    {
        return Image.SEARCH;
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.APP_SEARCH_RESULTS_NEW_SEARCH_TITLE.get();
    }

    @Override
    public String getDescription()
    {
        return CoreLocalizedStrings.APP_SEARCH_RESULTS_NEW_SEARCH_SOLUTION.get();
    }

    @Override
    public MetaButton getButton()
    {
        return null;
    }
}
