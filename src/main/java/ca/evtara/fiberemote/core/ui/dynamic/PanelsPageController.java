/*
 * Controller whose page is a PanelsPage.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public interface PanelsPageController extends PageController
{
    PanelsPage getPage();
}
