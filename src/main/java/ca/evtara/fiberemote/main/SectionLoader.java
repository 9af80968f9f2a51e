package ca.evtara.fiberemote.main;

import android.os.Bundle;

import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.core.epg.ProgramCell;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsStep;
import ca.evtara.fiberemote.mypairings.StbViewData;
import ca.evtara.fiberemote.navigation.NavigationSubSection;

/**
 * Contract for opening and closing app sections. Route handlers hold one and pass resolved routes
 * to it. MainRouteHandler calls navigateToSection or navigateToSubSection with the route's
 * getSubRoute(1), not the original route.
 */
public interface SectionLoader
{
    ///////////////////
    // Interactions //
    ///////////////////

    /**
     * Load the demo mode
     */
    void startDemo();



    ///////////////////
    // Navigation menu //
    ///////////////////

    /**
     * Open the navigation menu
     */
    void openNavigationMenu();

    /**
     * Check navigation menu open state
     *
     * @return true if the navigation menu is currently open
     */
    boolean isMenuOpen();

    /**
     * Set the fragment section
     *
     * @param sectionNavItem - section to load
     */
    void navigateToSection(NavigationSection sectionNavItem, Route route);

    /**
     * Open sub section
     */
    void navigateToSubSection(NavigationSubSection subSection, Route route);

    /**
     * Open admin PIN dialog
     */
    void openAdminConfigPinDialog();

    /**
     * Load the My Devices -> Watch On TV section
     */
    void loadWatchOnTv();

    /**
     * Load the My Devices -> Watch On TV section
     *
     * @param adminPinValidated whether admin pin has already been validated or not.
     */
    void loadWatchOnTv(boolean adminPinValidated);

    /**
     * Closes the My Devices -> Watch On TV section
     */
    void closeWatchOnTv();

    /**
     * Load the Watch On Device
     *
     * @param playable         the Playable to play
     * @param consumptionAction the action to execute
     */
    void loadWatchOnDevice(Playable playable, ConsumptionAction consumptionAction);

    /**
     * Load the Tv Setup section
     */
    void loadPairing();

    /**
     * Load the Tv Setup section with the given fragment arguments
     */
    void loadPairing(Bundle fragmentArgs);

    /**
     * Closes the Tv Setup section
     */
    void closePairing();

    /**
     * Load the Logout screen
     */
    void loadLogoutScreen();

    /**
     * Closes the Logout screen
     */
    void closeLogoutScreen();

    /**
     * Closes the simple remote
     */
    void closeSimpleRemote();

    /**
     * Load the simple remote
     */
    void loadSimpleRemote(SimpleRemotePurpose purpose);

    /**
     * Load the Search section
     */
    void loadSearch();

    /**
     * Closes the Search section
     */
    void closeSearch();

    /**
     * Load the CardForChannel section
     */
    void loadShowCard(ProgramCell incomingChannel);

    /**
     * Load the Welcome Screen
     */
    void loadWelcomeTvAccountScreen();

    /**
     * Close the app. Close activity
     */
    void close();

    /**
     * Opens a card
     */
    void navigateToCard(Card incomingCard, boolean isDeepLink);

    /**
     * Closes the opened card
     */
    void closeOpenedCard();

    /**
     * Goes back one step in card, or closes a card to previous screen
     */
    void goBack();

    /**
     * Return the current navigation section.
     */
    NavigationSection getCurrentNavigationSection();

    /**
     * Open the my pairings actions dialog
     */
    void loadMyPairingsActions(MyPairingsActionsStep actionsStepToOpen, StbViewData stbViewData);

    /**
     * Close the my pairings actions dialog
     */
    void closeMyPairingsActions();

    /**
     * Whether the user can go back in the card.
     */
    boolean canGoBackInCard();
    boolean hasCardShadow();
    boolean supportNavigateToRoute(Route route);
    boolean navigateToRoute(Route navigateTo);
    /**
     * DeviceRouteHandler calls this only after the route passes RouteUtil.isDeviceSettingsRoute.
     */
    void navigateToDeviceRoute(Route route);
    void navigateToPage(Page navigateToPage);
    /**
     * ExternalRouteHandler passes the route's url param here as it was read.
     */
    void navigateInBrowser(String externalUrl);
    void showDynamicDialog(DynamicDialog dynamicDialog);
}
