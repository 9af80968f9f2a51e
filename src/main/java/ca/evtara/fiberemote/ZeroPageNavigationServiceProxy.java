/*
 * A navigation service for the zero page that supports only route navigation, which it forwards to
 * the most recently set SectionLoader. Every subsection, card and page navigation method returns
 * false, and both watch-on controller getters return null. A single instance is held in a static
 * field, and the constructor is private.
 */
package ca.evtara.fiberemote;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.card.CardController;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.fonse.BaseEnvironmentSerializableStandIns;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.navigation.impl.BaseNavigationService;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.ui.dynamic.PageController;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.main.SectionLoader;

public class ZeroPageNavigationServiceProxy extends BaseNavigationService implements NavigationServiceProxy {

    static final ZeroPageNavigationServiceProxy INSTANCE = new ZeroPageNavigationServiceProxy(new BaseEnvironmentSerializableStandIns.NavigationServiceSSI());
    /**
     * Null until setCurrentSectionLoader is called; each call replaces the previous loader.
     */
    private SectionLoader currentSectionLoader;

    private ZeroPageNavigationServiceProxy(SerializableStandIn<NavigationService> ssi) {
        super(ssi);
    }

    @Override
    protected boolean navigateToSubsection(BaseController controller, Object parameters) {
        return false;
    }

    @Override
    protected WatchOnTvController getActiveWatchOnTvController() {
        return null;
    }

    @Override
    protected WatchOnDeviceController getActiveWatchOnDeviceController() {
        return null;
    }

    @Override
    protected boolean displayToastAndPreventNavigationIfCannotPlayOnDevice() {
        return false;
    }

    @Override
    public void setCurrentSectionLoader(SectionLoader newSectionLoader) {
        this.currentSectionLoader = newSectionLoader;
    }

    @Override
    public boolean supportNavigateToSubsection(NavigationSection navigationSection) {
        return false;
    }

    @Override
    public boolean supportNavigateToRoute(String route) {
        // Returns true for every route string, even before a section loader has been set.
        return true;
    }

    @Override
    public boolean navigateToRoute(Route route) {
        // Throws NullPointerException if setCurrentSectionLoader has not been called yet;
        // otherwise it returns the loader's own result.
        return currentSectionLoader.navigateToRoute(route);
    }

    @Override
    public boolean navigateToSubsection(NavigationSection navigationSection, Object parameters) {
        return false;
    }

    @Override
    protected boolean navigateToCard(CardController currentCard, boolean isCardPlayable) {
        return false;
    }

    @Override
    protected boolean useSeriesPageRootControllerForSeriesPages() {
        return false;
    }

    @Override
    protected boolean navigateToPage(PageController pageController) {
        return false;
    }
}
