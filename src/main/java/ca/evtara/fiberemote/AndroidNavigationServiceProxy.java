/*
 * Handles navigation requests for the Android app by passing route, page and watch-on-device
 * requests to the SectionLoader set last, and declines card and controller-based navigation by
 * returning false. The shared INSTANCE is created when the class loads. setCurrentSectionLoader
 * must be called before the route, page and WATCH_ON_DEVICE paths, because they use the field
 * without a null check. Any other section in navigateToSubsection falls through to the base class.
 */
package ca.evtara.fiberemote;

import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.card.CardController;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.fonse.BaseEnvironmentSerializableStandIns;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.navigation.impl.BaseNavigationService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.ui.dynamic.PageController;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.Validate;

public class AndroidNavigationServiceProxy extends BaseNavigationService implements NavigationServiceProxy
{

    /**
     * Shared instance that the service factory returns when the isZeroPage resource is false; it
     * has no loader until setCurrentSectionLoader is called.
     */
    public static final AndroidNavigationServiceProxy INSTANCE = new AndroidNavigationServiceProxy(new BaseEnvironmentSerializableStandIns.NavigationServiceSSI());

    /**
     * Null until the first setCurrentSectionLoader call, so loader-backed methods throw
     * NullPointerException before then.
     */
    private SectionLoader currentSectionLoader;

    public AndroidNavigationServiceProxy(SerializableStandIn<NavigationService> serializableStandIn)
    {
        super(serializableStandIn);
    }
    
    @Override
    public boolean supportNavigateToSubsection(NavigationSection navigationSection)
    {
        // WATCH_ON_DEVICE is the only section reported as supported; every other section gives
        // false.
        switch (navigationSection)
        {
            case WATCH_ON_DEVICE:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean supportNavigateToRoute(String route)
    {
        // The raw string is wrapped in a Route, and the current loader alone decides the answer.
        return currentSectionLoader.supportNavigateToRoute(new Route(route));
    }

    @Override
    public boolean navigateToRoute(Route route)
    {
        return currentSectionLoader.navigateToRoute(route);
    }

    @Override
    public boolean navigateToSubsection(NavigationSection navigationSection, Object navigationState)
    {
        switch (navigationSection)
        {
            case WATCH_ON_DEVICE:
                // The state for this section must be a Playable; the cast on the next line relies
                // on this check.
                Validate.isTrue(navigationState instanceof Playable);
                // Playback always begins with ConsumptionAction.START, and true is returned
                // without any result from the loader.
                currentSectionLoader.loadWatchOnDevice((Playable) navigationState, ConsumptionAction.START);
                return true;
            default:
                return super.navigateToSubsection(navigationSection, navigationState);
        }
    }

    @Override
    protected boolean navigateToSubsection(BaseController baseController, Object navigationState)
    {
        // Controller-based navigation is always declined.
        return false;
    }

    @Override
    protected WatchOnTvController getActiveWatchOnTvController()
    {
        // No active controllers are tracked here, so both getters return null.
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
        return false;
    }

    @Override
    protected boolean navigateToPage(PageController page)
    {
        // Only the controller's page reaches the loader, and true is returned whatever the loader
        // does.
        currentSectionLoader.navigateToPage(page.getPage());
        return true;
    }

    @Override
    protected boolean navigateToCard(CardController card, boolean useFade)
    {
        // Card navigation is declined whatever the fade flag is.
        return false;
    }

    @Override
    protected boolean useSeriesPageRootControllerForSeriesPages()
    {
        return false;
    }

    @Override
    public void setCurrentSectionLoader(SectionLoader sectionLoader)
    {
        // Replaces any earlier loader; later calls go to the new one.
        this.currentSectionLoader = sectionLoader;
    }
}
