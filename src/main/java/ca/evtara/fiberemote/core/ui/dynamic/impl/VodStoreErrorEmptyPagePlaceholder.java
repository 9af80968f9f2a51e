/*
 * Empty-page placeholder for a VOD store error, showing the error image with localized main text
 * and sub text that are looked up on each call, and no button.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

public class VodStoreErrorEmptyPagePlaceholder implements EmptyPagePlaceholder
{

    @Override
    public PagePlaceholder.Image getImage()
    {
        return PagePlaceholder.Image.ERROR;
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_MAINTEXT_ERROR.get();
    }

    @Override
    public String getDescription()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_SUBTEXT_ERROR.get();
    }

    @Override
    public MetaButton getButton()
    {
        // Returns null, so no button is supplied.
        return null;
    }

}
