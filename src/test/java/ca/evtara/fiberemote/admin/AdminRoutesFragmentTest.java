package ca.evtara.fiberemote.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.ListFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.boot.BootstrapActivity;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.main.GuideActivity;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The admin screen, reached the one way the app offers: once the environment was chosen there, the
 * app's screens show the environment notification, whose touch opens the admin configuration. A
 * route touched in its routes list opens the application on that route's section.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class AdminRoutesFragmentTest
{
    @Test
    public void aRouteOfTheAdminScreenOpensItsSection() throws Exception
    {
        // An earlier visit of the admin screen chose the environment; the choice stays.
        PreferenceManager.getDefaultSharedPreferences(AppUnderTest.application()).edit()
                .putString(AppUnderTest.application().getString(R.string.environment_settings_key), "MOCKS").apply();
        new AndroidApplicationPreferencesManager(AppUnderTest.application()).setEnvironmentUserOverriden();
        AppUnderTest.startFromLauncher();
        SectionScreens.open(SectionScreens.nextOpened());

        NotificationManager notifications = (NotificationManager) AppUnderTest.application().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals("No environment notification", 1, shown.size());
        shown.get(0).contentIntent.send();
        Intent adminBootstrap = AppUnderTest.awaitStartedActivity();
        assertEquals(AdminBootstrapActivity.class.getName(), adminBootstrap.getComponent().getClassName());
        Robolectric.buildActivity(AdminBootstrapActivity.class, adminBootstrap).setup();
        Intent adminIntent = AppUnderTest.awaitStartedActivity();
        assertEquals(AdminConfigurationActivity.class.getName(), adminIntent.getComponent().getClassName());
        AdminConfigurationActivity admin = Robolectric.buildActivity(AdminConfigurationActivity.class, adminIntent).setup().get();
        AppUnderTest.runLooper(2);

        PreferenceFragment configuration = (PreferenceFragment) admin.getFragmentManager().findFragmentById(android.R.id.content);
        AppUnderTest.clickListItem((ListView) configuration.getView().findViewById(android.R.id.list), configuration.findPreference("pref_key_routes"));
        AppUnderTest.runLooper(2);
        Fragment routes = admin.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(routes), routes instanceof AdminRoutesFragment);
        AppUnderTest.clickListItem(((ListFragment) routes).getListView(), RouteUtil.createEpgRoute());

        Intent sent = shadowOf(AppUnderTest.application()).getNextStartedActivity();
        assertNotNull("Touching the route sent nothing", sent);
        assertEquals(BootstrapActivity.class.getName(),
                AppUnderTest.application().getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        sent.setClassName(AppUnderTest.application(), BootstrapActivity.class.getName());
        Robolectric.buildActivity(BootstrapActivity.class, sent).setup();
        SectionScreens.open(SectionScreens.nextOpened());
        Intent section = SectionScreens.nextOpened();
        assertNotNull("The route opened no section", section);
        assertEquals(GuideActivity.class.getName(), section.getComponent().getClassName());
    }
}
