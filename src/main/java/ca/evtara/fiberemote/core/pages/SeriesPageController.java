/*
 * Panels page controller whose getPage narrows the returned page to SeriesPage.
 */
package ca.evtara.fiberemote.core.pages;

import ca.evtara.fiberemote.core.ui.dynamic.PanelsPageController;

public interface SeriesPageController extends PanelsPageController
{
    SeriesPage getPage();

}
