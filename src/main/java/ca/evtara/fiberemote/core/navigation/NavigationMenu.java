/*
 * Builds the lists of navigation sections the app offers and publishes them through two
 * observables, which are rebuilt together whenever a session configuration is set. The constructor
 * publishes defaults built with no session, so only the fixed sections and a preference-driven
 * Downloads entry appear until setSessionConfiguration is called. The wider navigation list is
 * copied from the menu list, so it holds every menu section in the same order.
 */
package ca.evtara.fiberemote.core.navigation;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenu {

    /**
     * Menu sections, replaced on each configureSections call and read by
     * isNavigationSectionAvailable.
     */
    private final SCRATCHObservableImpl<List<NavigationSection>> availableMenuNavigationSections = new SCRATCHObservableImpl<List<NavigationSection>>(
            true, new ArrayList<NavigationSection>());

    /**
     * Menu sections plus page sections that can be reached but are not listed in the menu.
     */
    private final SCRATCHObservableImpl<List<NavigationSection>> availableNavigationSections = new SCRATCHObservableImpl<List<NavigationSection>>(
            true, new ArrayList<NavigationSection>());

    private final ApplicationPreferences applicationPreferences;

    public NavigationMenu(ApplicationPreferences applicationPreferences) {
        this.applicationPreferences = applicationPreferences;
        configureDefaultNavigationSections();
    }

    private void configureDefaultNavigationSections() {
        configureSections(null);
    }

    /**
     * Passing null gives the same lists as the constructor's defaults.
     */
    public void setSessionConfiguration(SessionConfiguration sessionConfiguration) {
        configureSections(sessionConfiguration);
    }

    private void configureSections(SessionConfiguration sessionConfiguration) {
        List<NavigationSection> menuNavigationSections = getAvailableMenuNavigationSections(sessionConfiguration);
        // The menu list is published before the full list, so observers of both see the menu
        // update first.
        availableMenuNavigationSections.notifyEvent(menuNavigationSections);

        List<NavigationSection> navigationSections = getAvailableNavigationSections(sessionConfiguration, menuNavigationSections);
        availableNavigationSections.notifyEvent(navigationSections);
    }

    /**
     * Additions set the menu order; for example, a session enabling only RECORDINGS and HELP, with
     * downloads off, gives HOME, GUIDE, ON_DEMAND, RECORDINGS, HELP.
     */
    private List<NavigationSection> getAvailableMenuNavigationSections(SessionConfiguration sessionConfiguration) {
        List<NavigationSection> menuNavigationSections = new ArrayList<>();
        menuNavigationSections.add(NavigationSection.HOME);
        menuNavigationSections.add(NavigationSection.GUIDE);
        menuNavigationSections.add(NavigationSection.ON_DEMAND);
        if (sessionConfiguration != null && sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS)) {
            menuNavigationSections.add(NavigationSection.RECORDINGS);
        }
        // Depends only on the preference, so Downloads can appear with no session.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DOWNLOAD_AND_GO_ENABLED)) {
            menuNavigationSections.add(NavigationSection.DOWNLOADS);
        }
        if (sessionConfiguration != null && sessionConfiguration.isFeatureEnabled(Feature.MENU_SECTION_SEARCH)) {
            menuNavigationSections.add(NavigationSection.SEARCH);
        }
        // The null check comes first because showSettingsSection dereferences the session.
        if (sessionConfiguration != null && showSettingsSection(sessionConfiguration)) {
            menuNavigationSections.add(NavigationSection.SETTINGS);
        }
        if (sessionConfiguration != null && sessionConfiguration.isFeatureEnabled(Feature.MENU_SECTION_HELP)) {
            menuNavigationSections.add(NavigationSection.HELP);
        }
        return menuNavigationSections;
    }

    private List<NavigationSection> getAvailableNavigationSections(SessionConfiguration sessionConfiguration, List<NavigationSection> menuNavigationSections) {
        // Copies the list so these additions do not alter the list already published to menu
        // observers.
        List<NavigationSection> navigationSections = new ArrayList<NavigationSection>(menuNavigationSections);
        navigationSections.add(NavigationSection.DYNAMIC_PAGE);
        navigationSections.add(NavigationSection.SERIES_PAGE);
        navigationSections.add(NavigationSection.WATCH_ON_DEVICE);
        if (sessionConfiguration != null && sessionConfiguration.isFeatureEnabled(Feature.CAN_PAIR_WITH_A_RECEIVER)) {
            navigationSections.add(NavigationSection.WATCH_ON_TV);
        }
        return navigationSections;
    }

    /**
     * The mobile TV preference alone is not enough; it counts only together with the
     * SETTINGS_MOBILE_TV feature.
     */
    private boolean showSettingsSection(SessionConfiguration sessionConfiguration) {
        return sessionConfiguration.isFeatureEnabled(Feature.SETTINGS) ||
                (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.SETTINGS_MOBILE_TV_SECTION_VISIBLE) &&
                        sessionConfiguration.isFeatureEnabled(Feature.SETTINGS_MOBILE_TV));
    }

    /**
     * Checks only the menu list, so sections such as DYNAMIC_PAGE or WATCH_ON_TV report false even
     * when the navigation list holds them.
     */
    public boolean isNavigationSectionAvailable(NavigationSection navigationSection) {
        return availableMenuNavigationSections.getLastResult().contains(navigationSection);
    }

    public SCRATCHObservable<List<NavigationSection>> getAvailableMenuNavigationSections() {
        return availableMenuNavigationSections;
    }

    public SCRATCHObservable<List<NavigationSection>> getAvailableNavigationSections() {
        return availableNavigationSections;
    }
}
