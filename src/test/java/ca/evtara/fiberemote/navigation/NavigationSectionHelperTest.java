package ca.evtara.fiberemote.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.UpdatableInMemoryApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.main.HomeActivity;
import ca.evtara.fiberemote.main.OnDemandActivity;
import ca.evtara.fiberemote.main.RecordingActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Which screen a section opens, and which section the app reopens at its next start. A plain
 * application: the app itself is not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationSectionHelperTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reopensTheLastUsedSectionThatTheMenuStillOffers()
    {
        NavigationMenu navigationMenu = navigationMenuWithRecordings();
        assertEquals(HomeActivity.class.getName(), screenOf(NavigationSectionHelper.getIntentForLastUsedSection(context, navigationMenu)));

        NavigationSectionHelper.saveNavigationSectionAsLastUsed(context, NavigationSection.RECORDINGS);
        // Search and the player are never reopened: the section under them stays the last used.
        NavigationSectionHelper.saveNavigationSectionAsLastUsed(context, NavigationSection.SEARCH);
        NavigationSectionHelper.saveNavigationSectionAsLastUsed(context, NavigationSection.WATCH_ON_DEVICE);
        assertEquals(RecordingActivity.class.getName(), screenOf(NavigationSectionHelper.getIntentForLastUsedSection(context, navigationMenu)));

        // A session without recordings no longer offers them: Home opens instead.
        navigationMenu.setSessionConfiguration(sessionWith());
        assertEquals(HomeActivity.class.getName(), screenOf(NavigationSectionHelper.getIntentForLastUsedSection(context, navigationMenu)));
    }

    @Test
    public void sectionScreenGetsTheRouteOfItsSubSection()
    {
        Route route = new Route("onDemand/2");
        Intent intent = NavigationSectionHelper.getIntentForSection(NavigationSection.ON_DEMAND, route, context);

        assertEquals(OnDemandActivity.class.getName(), screenOf(intent));
        assertEquals(route, intent.getSerializableExtra("ARGS_ROUTE_KEY"));
    }

    private static String screenOf(Intent intent)
    {
        return intent.getComponent().getClassName();
    }

    private static NavigationMenu navigationMenuWithRecordings()
    {
        NavigationMenu navigationMenu = new NavigationMenu(new FonseApplicationPreferences(new SerializableStandIn<ApplicationPreferences>()
        {
            @Override
            protected ApplicationPreferences doReadResolve()
            {
                return null;
            }
        }, new UpdatableInMemoryApplicationPreferenceStoreLayer("user")));
        navigationMenu.setSessionConfiguration(sessionWith(Feature.RECORDINGS));
        return navigationMenu;
    }

    private static SessionConfiguration sessionWith(final Feature... features)
    {
        return (SessionConfiguration) Proxy.newProxyInstance(NavigationSectionHelperTest.class.getClassLoader(), new Class<?>[] { SessionConfiguration.class },
                new InvocationHandler()
                {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        return method.getName().equals("isFeatureEnabled") && java.util.Arrays.asList(features).contains(args[0]);
                    }
                });
    }
}
