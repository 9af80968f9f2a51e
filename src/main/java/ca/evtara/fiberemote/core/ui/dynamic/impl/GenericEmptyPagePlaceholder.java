/*
 * Fixed empty-page placeholder with no state: no image, a generic localized title, an empty
 * description and no button, each produced afresh on every call.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

public class GenericEmptyPagePlaceholder implements EmptyPagePlaceholder
{
    @Override
    public PagePlaceholder.Image getImage()
    {
        return PagePlaceholder.Image.NONE;
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.VOD_STORE_EMPTY_PAGE_MAINTEXT_GENERIC.get();
    }

    @Override
    public String getDescription()
    {
        return "";
    }

    @Override
    public MetaButton getButton()
    {
        // Returns null rather than a button object, so consumers must handle its absence.
        return null;
    }
}
