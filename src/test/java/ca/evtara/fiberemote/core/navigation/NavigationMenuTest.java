package ca.evtara.fiberemote.core.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.UpdatableInMemoryApplicationPreferenceStoreLayer;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The sections the drawer offers, from the session's features and the preferences, and the
 * sections a screen may be opened in.
 */
public class NavigationMenuTest
{
    private final FonseApplicationPreferences preferences = new FonseApplicationPreferences(new SerializableStandIn<ApplicationPreferences>()
    {
        @Override
        protected ApplicationPreferences doReadResolve()
        {
            return null;
        }
    }, new UpdatableInMemoryApplicationPreferenceStoreLayer("user"));

    @Test
    public void menuListsTheSectionsOfTheSessionFeaturesInMenuOrder()
    {
        NavigationMenu navigationMenu = new NavigationMenu(preferences);
        assertEquals(Arrays.asList(NavigationSection.HOME, NavigationSection.GUIDE, NavigationSection.ON_DEMAND, NavigationSection.DOWNLOADS),
                menuSections(navigationMenu));

        navigationMenu.setSessionConfiguration(sessionWith(Feature.MENU_SECTION_HELP, Feature.SETTINGS, Feature.MENU_SECTION_SEARCH, Feature.RECORDINGS));
        assertEquals(Arrays.asList(NavigationSection.HOME, NavigationSection.GUIDE, NavigationSection.ON_DEMAND, NavigationSection.RECORDINGS,
                NavigationSection.DOWNLOADS, NavigationSection.SEARCH, NavigationSection.SETTINGS, NavigationSection.HELP), menuSections(navigationMenu));

        preferences.putBoolean(FonseApplicationPreferenceKeys.DOWNLOAD_AND_GO_ENABLED, false);
        navigationMenu.setSessionConfiguration(sessionWith(Feature.RECORDINGS));
        assertEquals(Arrays.asList(NavigationSection.HOME, NavigationSection.GUIDE, NavigationSection.ON_DEMAND, NavigationSection.RECORDINGS),
                menuSections(navigationMenu));
    }

    @Test
    public void mobileTvSettingsShowTheSettingsSectionOnlyWhenItsPreferenceIsOn()
    {
        NavigationMenu navigationMenu = new NavigationMenu(preferences);
        navigationMenu.setSessionConfiguration(sessionWith(Feature.SETTINGS_MOBILE_TV));
        assertTrue(navigationMenu.isNavigationSectionAvailable(NavigationSection.SETTINGS));

        preferences.putBoolean(FonseApplicationPreferenceKeys.SETTINGS_MOBILE_TV_SECTION_VISIBLE, false);
        navigationMenu.setSessionConfiguration(sessionWith(Feature.SETTINGS_MOBILE_TV));
        assertFalse(navigationMenu.isNavigationSectionAvailable(NavigationSection.SETTINGS));
    }

    @Test
    public void pagesAndPlaybackAreReachableButNotInTheMenu()
    {
        NavigationMenu navigationMenu = new NavigationMenu(preferences);
        navigationMenu.setSessionConfiguration(sessionWith(Feature.CAN_PAIR_WITH_A_RECEIVER));

        assertEquals(Arrays.asList(NavigationSection.HOME, NavigationSection.GUIDE, NavigationSection.ON_DEMAND, NavigationSection.DOWNLOADS,
                NavigationSection.DYNAMIC_PAGE, NavigationSection.SERIES_PAGE, NavigationSection.WATCH_ON_DEVICE, NavigationSection.WATCH_ON_TV),
                ((SCRATCHObservableImpl<List<NavigationSection>>) navigationMenu.getAvailableNavigationSections()).getLastResult());
        assertFalse(navigationMenu.isNavigationSectionAvailable(NavigationSection.SERIES_PAGE));
    }

    private static List<NavigationSection> menuSections(NavigationMenu navigationMenu)
    {
        return ((SCRATCHObservableImpl<List<NavigationSection>>) navigationMenu.getAvailableMenuNavigationSections()).getLastResult();
    }

    private static SessionConfiguration sessionWith(final Feature... features)
    {
        return (SessionConfiguration) Proxy.newProxyInstance(NavigationMenuTest.class.getClassLoader(), new Class<?>[] { SessionConfiguration.class },
                new InvocationHandler()
                {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        if (method.getName().equals("isFeatureEnabled"))
                        {
                            return Arrays.asList(features).contains(args[0]);
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }
}
