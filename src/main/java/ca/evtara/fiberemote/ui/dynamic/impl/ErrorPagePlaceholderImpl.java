/*
 * Supplies the placeholder shown when a page fails: the error image and localized error main and
 * sub texts, looked up on each call through the shared localized-strings table.
 */
package ca.evtara.fiberemote.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;

public class ErrorPagePlaceholderImpl implements EmptyPagePlaceholder
{

    @Override
    public PagePlaceholder.Image getImage()
    {
        return PagePlaceholder.Image.ERROR;
    }

    @Override
    public String getMainText()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_MAINTEXT_ERROR.get();
    }

    @Override
    public String getSubText()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_SUBTEXT_ERROR.get();
    }
}
