/*
 * Controller for a SeriesPage that reuses the generic panels page controller and narrows getPage.
 */
package ca.evtara.fiberemote.core.pages.impl;

import ca.evtara.fiberemote.core.pages.SeriesPage;
import ca.evtara.fiberemote.core.pages.SeriesPageController;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PanelsPageControllerImpl;

public class SeriesPageControllerImpl extends PanelsPageControllerImpl implements SeriesPageController
{
    public SeriesPageControllerImpl(SeriesPage page)
    {
        super(page);
    }

    /**
     * The cast holds as long as the base returns the page given to the constructor, which accepts
     * only a SeriesPage.
     */
    @Override
    public SeriesPage getPage()
    {
        return (SeriesPage)super.getPage();
    }
}
