/*
 * Home-screen controller that hands its HomeRoot straight to the shared dynamic-content base
 * controller.
 */
package ca.evtara.fiberemote.home;

import ca.evtara.fiberemote.dynamiccontent.DynamicContentBaseController;

public class HomeController extends DynamicContentBaseController
{
    public HomeController(HomeRoot root)
    {
        super(root);
    }
}
