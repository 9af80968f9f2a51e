/*
 * Controller for a RecordingsPage that reuses the generic panels page controller and narrows
 * getPage.
 */
package ca.evtara.fiberemote.core.pages.impl;

import ca.evtara.fiberemote.core.pages.RecordingsPage;
import ca.evtara.fiberemote.core.pages.RecordingsPageController;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PanelsPageControllerImpl;

public class RecordingsPageControllerImpl extends PanelsPageControllerImpl implements RecordingsPageController
{
    public RecordingsPageControllerImpl(RecordingsPage page)
    {
        super(page);
    }

    /**
     * The cast holds as long as the base returns the page given to the constructor, which accepts
     * only a RecordingsPage.
     */
    @Override
    public RecordingsPage getPage()
    {
        return (RecordingsPage) super.getPage();
    }
}
