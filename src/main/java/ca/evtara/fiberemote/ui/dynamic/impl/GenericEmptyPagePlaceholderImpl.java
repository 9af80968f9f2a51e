/*
 * Supplies the default empty-page placeholder with no image (Image.NONE) and generic localized
 * main and sub texts, which are looked up freshly each time they are requested.
 */
package ca.evtara.fiberemote.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;

public class GenericEmptyPagePlaceholderImpl implements EmptyPagePlaceholder
{

    @Override
    public PagePlaceholder.Image getImage()
    {
        return PagePlaceholder.Image.NONE;
    }

    @Override
    public String getMainText()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_MAINTEXT_GENERIC.get();
    }

    @Override
    public String getSubText()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_SUBTEXT_GENERIC.get();
    }
}
