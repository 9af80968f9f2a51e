package ca.evtara.fiberemote.core.navigation.impl;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardController;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogWithUserCredentials;
import ca.evtara.fiberemote.core.dynamic.ui.MetaDescriptiveAlert;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityResult;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.SeriesPage;
import ca.evtara.fiberemote.core.pages.SeriesPageRootController;
import ca.evtara.fiberemote.core.playback.controller.WatchableController;
import ca.evtara.fiberemote.core.playback.controller.impl.WatchableControllerImpl;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.StringToastImpl;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageController;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseNavigationService implements NavigationService {

    /**
     * Created lazily by the synchronized getter and reused for every later watch-on-TV or
     * watch-on-device request.
     */
    private WatchableController watchableController;

    private final Map<NavigationSection, BaseController> controllerForMenuSection = new HashMap<NavigationSection, BaseController>();

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    
    /**
     * Starts as an immutable empty list and is replaced as a whole by
     * AvailableMenuNavigationSectionsCallback whenever a new list is emitted, which is why the
     * field has package access.
     */
    List<NavigationSection> availableMenuNavigationSections = Collections.emptyList();
       
    private final SerializableStandIn<NavigationService> standIn;

    public BaseNavigationService(SerializableStandIn<NavigationService> standIn) {
        this.standIn = standIn;
    }

    @SuppressWarnings("unused")
    protected Object writeReplace() {
        return standIn;
    }

    @Override
    public boolean supportNavigateToSubsection(NavigationSection subsection) {
        return false;
    }

    @Override
    public boolean navigateToSubsection(NavigationSection subsection, Object navigationState) {
        // Helpers may clear the state or mark the request as handled without returning a
        // controller, so both values are passed as mutable holders.
        AtomicBoolean actAsIfNavigationWasDone = new AtomicBoolean(false);
        AtomicReference<Object> inOutNavigationState = new AtomicReference<Object>(navigationState);
        BaseController controller = controllerForSubsection(subsection, inOutNavigationState, actAsIfNavigationWasDone);
        // Example: WATCH_ON_DEVICE with a playable that cannot play while the platform wants a
        // toast gives a null controller with the flag set, so the result is true. Otherwise the
        // possibly cleared state goes to the platform hook with the controller, and a null
        // controller yields false.
        return actAsIfNavigationWasDone.get() || (controller != null && navigateToSubsection(controller, inOutNavigationState.get()));
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    private synchronized WatchableController getWatchableController() {
        if (watchableController == null) {
            watchableController = new WatchableControllerImpl(
                    EnvironmentFactory.currentEnvironment.provideWatchableDeviceService(),
                    EnvironmentFactory.currentEnvironment.provideWatchOnService());
        }
        return watchableController;
    }

    /**
     * Get the controller for a subsection. We also are also potentially modifying the navigation state (inOutNavigationState OUT param).
     */
    private BaseController controllerForSubsection(NavigationSection menuSection, AtomicReference<Object> navigationState, AtomicBoolean actAsIfNavigationWasDone) {
        BaseController controller = null;

        // Watch sections keep the Playable as state. Subsection and series-page sections use the
        // state itself as the controller. Every other section gets no controller, so
        // navigateToSubsection returns false for it.
        switch (menuSection) {
            case WATCH_ON_TV:
                controller = getWatchOnTvController(navigationState.get());
                break;
            case WATCH_ON_DEVICE:
                controller = getWatchOnDeviceController(navigationState.get(), actAsIfNavigationWasDone);
                break;
            case SUB_SECTION_CONTROLLER:
            case SERIES_PAGE: {
                Object subSectionState = navigationState.get();
                // Cleared so the hook receives null as its state instead of the same controller a
                // second time.
                navigationState.set(null);
                controller = getSubSectionController(subSectionState);
                break;
            }
            default:
                navigationState.set(null);
                break;
        }

        return controller;
    }
    
    private BaseController getWatchOnTvController(Object navigationState) {
        WatchOnTvController watchOnTvController = null;
        // The instanceof check below guards the cast on its own, so a non-Playable state produces
        // a null controller here.
        Validate.isTrue(navigationState instanceof Playable);
        
        if (navigationState instanceof Playable) {
            WatchableController watchableController = getWatchableController();
            // Tuning happens only after the set-top box becomes the active device; if that fails,
            // null is returned and navigation reports false.
            if (watchableController.setStbAsActiveWatchableDevice()) {
                watchableController.tunePlayable((Playable) navigationState);
                // A controller the platform already shows is reused; a new one comes from the
                // factory only when none is active.
                watchOnTvController = getActiveWatchOnTvController();
                if (watchOnTvController == null) {
                    watchOnTvController = getWatchOnTvController();
                }
            }
        }
        
        return watchOnTvController;
    }
    
    private WatchOnTvController getWatchOnTvController() {
        return EnvironmentFactory.currentEnvironment.provideControllerFactory().newWatchOnTvController();
    }
    
    private BaseController getWatchOnDeviceController(Object navigationState, AtomicBoolean actAsIfNavigationWasDone) {
        WatchOnDeviceController watchOnDeviceController = null;
        Validate.isTrue(navigationState instanceof Playable);
        
        if (navigationState instanceof Playable) {
            Playable playable = (Playable) navigationState;
            // When playback is not allowed, null is returned; the flag may already have been set
            // by the check.
            if (canStartPlayableOnDevice(playable, actAsIfNavigationWasDone)) {
                WatchableController watchableController = getWatchableController();
                // The handheld has to be the active device before playback starts on it.
                Validate.isTrue(watchableController.setHandheldAsActiveWatchableDevice(), "Handheld watchable device not found!");
                watchOnDeviceController = getActiveWatchOnDeviceController();
                if (watchOnDeviceController == null) {
                    watchOnDeviceController = newWatchOnDeviceController();
                }
                // Playback starts on the reused or new controller before the platform hook
                // navigates to it.
                watchOnDeviceController.startPlayable(playable);
            }
        }
        
        return watchOnDeviceController;
    }
    
    /**
     * @return {@code true} if the playable can be played now.
     *         {@code false} if the playable cannot be played and if should not be played someplace else.
     */
    private boolean canStartPlayableOnDevice(Playable playable, AtomicBoolean actAsIfNavigationWasDone) {
        boolean result = true;
        
        RightsService rightsService = EnvironmentFactory.currentServiceFactory.provideRightsService();
        // Reads the value the rights observable currently holds instead of waiting for one to be
        // emitted.
        NetworkAvailabilityResult networkAvailabilityResult = SCRATCHObservableUtil.captureInnerValueOrNull(rightsService.networkAvailabilityResult(playable.getRights()));
        if (!networkAvailabilityResult.isCanPlay()) {
            // The method returns false in both cases. Only when the platform opts in is the
            // message shown and the flag set, which makes navigateToSubsection report true even
            // though nothing was navigated to.
            if (displayToastAndPreventNavigationIfCannotPlayOnDevice()) {
                Toaster toaster = EnvironmentFactory.currentEnvironment.provideToaster();
                toaster.make(new StringToastImpl(networkAvailabilityResult.getMessage().get(), Toast.Style.INFO));
                actAsIfNavigationWasDone.set(true);
            }
            result = false;
        }

        return result;
    }

    /**
     * @return {@code true} if the platform wants to display a toast for the availability of the playable and we should
     *         prevent the navigation to happen if the playable cannot be played right now.
     *         {@code false} otherwise.
     */
    protected abstract boolean displayToastAndPreventNavigationIfCannotPlayOnDevice();

    private WatchOnDeviceController newWatchOnDeviceController() {
        return EnvironmentFactory.currentEnvironment.provideControllerFactory().newWatchOnDeviceController();
    }
    
    protected abstract WatchOnDeviceController getActiveWatchOnDeviceController();
    
    private BaseController getSubSectionController(Object navigationState) {
        // Same pattern as the watch helpers: any state that is not a BaseController yields null.
        Validate.isTrue(navigationState instanceof BaseController);
        return !(navigationState instanceof BaseController) ? null : (BaseController) navigationState;
    }

    protected abstract WatchOnTvController getActiveWatchOnTvController();

    /**
     * Receives the controller together with the state after controllerForSubsection may have
     * cleared it.
     */
    protected abstract boolean navigateToSubsection(BaseController controller, Object navigationState);    

    /**
     * This returns true if the platform wants to use the SeriesPageRootController instead of a PageController when navigating to a Series Page.
     */
    protected abstract boolean useSeriesPageRootControllerForSeriesPages();

    //
    //********************************************************************
    // Card navigation
    //********************************************************************
    //

    @Override
    public boolean supportNavigateToCard() {
        return false;
    }

    @Override
    public boolean navigateToCard(Card card, boolean canStack) {
        // A null controller from the factory short-circuits to false without calling the hook.
        CardController controller = newCardControllerForCard(card);
        return controller != null && navigateToCard(controller, canStack);
    }
    
    private CardController newCardControllerForCard(Card card) {
        return EnvironmentFactory.currentEnvironment.provideControllerFactory().newCardControllerForCard(card);
    }

    protected abstract boolean navigateToCard(CardController controller, boolean canStack);

    //
    //********************************************************************
    // Page navigation
    //********************************************************************
    //
    
    public boolean supportNavigateToPage() {
        return false;
    }


    public boolean navigateToPage(Page page) {
        boolean result = true;
        // Series pages go through the subsection hook with a root controller and null state only
        // when the platform opts in. All other pages, including series pages when it does not, go
        // through the page-controller hook.
        if (useSeriesPageRootControllerForSeriesPages() && page instanceof SeriesPage) {
            SeriesPageRootController controller = newSeriesPageRootControllerForSeriesPage((SeriesPage) page);
            // Fails when the factory returns null or the hook refuses.
            if (controller == null || !navigateToSubsection(controller, null)) {
                result = false;
            }
        } else {
            PageController controller = newPageControllerForPage(page);
            if (controller == null || !navigateToPage(controller)) {
                result = false;
            }
        }
        return result;
    }

    private SeriesPageRootController newSeriesPageRootControllerForSeriesPage(SeriesPage seriesPage) {
        return EnvironmentFactory.currentEnvironment.provideControllerFactory().newSeriesPageRootControllerForSeriesPage(seriesPage);
    }
    
    private PageController newPageControllerForPage(Page page) {
        return EnvironmentFactory.currentEnvironment.provideControllerFactory().newPageControllerForPage(page);
    }

    protected abstract boolean navigateToPage(PageController controller);

    //
    //********************************************************************
    // Route navigation
    //********************************************************************
    //
    

    @Override
    public boolean supportNavigateToRoute(String routeString) {
        // Card routes follow supportNavigateToCard and page routes follow supportNavigateToPage.
        // Watch-on-device routes are always supported, and any other route is reported as
        // unsupported.
        return RouteUtil.isCardRoute(routeString)
                ? supportNavigateToCard()
                : RouteUtil.isPageRoute(routeString)
                        ? supportNavigateToPage()
                        : RouteUtil.isWatchOnDeviceRoute(routeString);
    } 

    @Override
    public boolean navigateToRoute(String routeString) {
        // Blank or null strings are rejected before a Route is built from them.
        return StringUtils.isNotBlank(routeString) && navigateToRoute(new Route(routeString));
    }

    @Override
    public boolean navigateToRoute(Route route) {
        String routeString = route.getPersistableString();
        // Evaluation short-circuits, so the first handler that returns true wins. The
        // watch-on-device handler returns true as soon as its lookup starts, before the playable
        // is known.
        return navigateToCardRoute(route, routeString)
                || navigateToPageRoute(route, routeString)
                || navigateToWatchOnDeviceRoute(route, routeString)
                || (routeString.equals(RouteUtil.createSettingsRoute("favorites"))
                        ? navigateToSubsection(NavigationSection.SUB_SECTION_CONTROLLER, EnvironmentFactory.currentEnvironment.provideControllerFactory().newFavoriteSettingsController())
                        : false);
    }

    private boolean navigateToCardRoute(Route route, String routeString) {
        boolean result = false;
        if (RouteUtil.isCardRoute(routeString)) {
            Card card = newCardControllerForCardRoute(route);
            // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing
            // canStack parameter means false.
            if (card != null && navigateToCard(card, Boolean.parseBoolean(route.getParam("canStack")))) {
                result = true;
            }
        }
        return result;
    }
    
    private Card newCardControllerForCardRoute(Route route) {
        // Returns the Card built by the card service, which may be null; navigateToCardRoute
        // checks for that.
        return EnvironmentFactory.currentEnvironment.provideCardService().createCard(route);
    }

    private boolean navigateToPageRoute(Route route, String routeString) {
        boolean result = false;
        if (RouteUtil.isPageRoute(routeString)) {
            Page page = createPageFromRoute(route);
            if (page != null && navigateToPage(page)) {
                result = true;
            }
        }
        return result;
    }
    
    private Page createPageFromRoute(Route route) {
        return EnvironmentFactory.currentEnvironment.providePageService().createPageFromRoute(route);
    }

    private boolean navigateToWatchOnDeviceRoute(Route route, String routeString) {
        boolean result;
        if (!RouteUtil.isWatchOnDeviceRoute(routeString)) {
            result = false;
        }
        else {
            // Any earlier lookup is cancelled first, so only the most recent watch-on-device route
            // can complete.
            SCRATCHCancelableManager.safeCancel(navigateToWatchOnDeviceRouteToken);
            navigateToWatchOnDeviceRouteToken = EnvironmentFactory.currentEnvironment.providePlayableService().findPlayableFromRoute(route).subscribe(new NavigateToWatchOnDeviceRouteCallback());
            // Reports success immediately; the outcome of the asynchronous lookup never reaches
            // the caller.
            result = true;
        }
        return result;
    }

    /**
     * Holds the subscription of the latest playable lookup so that the next route can cancel it.
     */
    private SCRATCHObservable.Token navigateToWatchOnDeviceRouteToken;

    /**
     * An inner class rather than a static one, so it can call the outer navigateToSubsection.
     */
    private class NavigateToWatchOnDeviceRouteCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<Playable>> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<Playable> playableStateData) {
            // Pending updates are ignored; the first settled update cancels the subscription so
            // later emissions are not handled.
            if (!playableStateData.isPending()) {
                subscriptionToken.cancel();

                if (playableStateData.hasErrors()) {
                    Toaster toaster = EnvironmentFactory.currentEnvironment.provideToaster();
                    // Only the first error's message is shown, as a warning toast.
                    toaster.make(new StringToastImpl(playableStateData.getErrors().get(0).getMessage(), Toast.Style.WARNING));
                }
                else if (playableStateData.isSuccess() && playableStateData.getData() != null) {
                    // Navigation is re-entered only for a success with non-null data, and its
                    // result is discarded. A success with null data does nothing.
                    navigateToSubsection(NavigationSection.WATCH_ON_DEVICE, playableStateData.getData());
                }
            }
        }
    }

    //
    //********************************************************************
    // Descriptive alert
    //********************************************************************
    //
    @Override
    public boolean supportDisplayDescriptiveAlert() {
        // Each optional capability from here on reports unsupported, and its action returns false
        // without doing anything unless a subclass overrides it.
        return false;
    }

    @Override
    public boolean displayDescriptiveAlert(MetaDescriptiveAlert descriptiveAlert) {
        // The alert is ignored by default.
        return false;
    }
    
    //
    //********************************************************************
    // Ask confirmation with credentials
    //********************************************************************
    //
    @Override
    public boolean supportAskConfirmationWithCredentials() {
        return false;
    }
    
    
    @Override
    public boolean askConfirmationWithCredentials(MetaConfirmationDialogWithUserCredentials confirmationDialog) {
        // No dialog is shown by default, and false is returned.
        return false;
    }

    //
    //********************************************************************
    // Go back
    //********************************************************************
    //
    @Override
    public boolean supportGoBack() {
        return false;
    }

    @Override
    public boolean goBack() {
        // Returning false tells the caller that no back navigation took place.
        return false;
    }


}
