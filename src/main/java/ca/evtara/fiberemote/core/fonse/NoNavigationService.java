/*
 * Subclasses BaseNavigationService with hooks that refuse or report nothing. The arguments are
 * ignored, and each navigation hook returns false. Both active watch-on controller getters return
 * null. Descriptive alerts are reported as unsupported, and series pages do not use the
 * series-page root controller. The constructor only hands its argument to the base class, so
 * whatever state navigation needs lives there.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.card.CardController;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.navigation.impl.BaseNavigationService;
import ca.evtara.fiberemote.core.ui.dynamic.PageController;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;

public class NoNavigationService extends BaseNavigationService
{
    public NoNavigationService(SerializableStandIn<NavigationService> serializableStandIn)
    {
        super(serializableStandIn);
    }

    @Override
    protected boolean navigateToSubsection(BaseController subsectionController, Object currentNavigationState)
    {
        // The result is false for every subsection controller and navigation state, deep or not.
        // The same holds for the card and page hooks below.
        return false;
    }

    @Override
    protected boolean navigateToCard(CardController cardController, boolean isDeepNavigation)
    {
        return false;
    }

    @Override
    protected boolean navigateToPage(PageController pageController)
    {
        return false;
    }

    @Override
    protected WatchOnTvController getActiveWatchOnTvController()
    {
        // Both watch-on getters return null, so callers of this service must handle a missing
        // active controller.
        return null;
    }

    @Override
    protected WatchOnDeviceController getActiveWatchOnDeviceController()
    {
        return null;
    }

    @Override
    protected boolean displayToastAndPreventNavigationIfCannotPlayOnDevice()
    {
        // This is the one boolean hook in this class that returns true, unlike the navigation and
        // support hooks.
        return true;
    }

    @Override
    protected boolean useSeriesPageRootControllerForSeriesPages()
    {
        return false;
    }

    @Override
    public boolean supportDisplayDescriptiveAlert()
    {
        return false;
    }
}
