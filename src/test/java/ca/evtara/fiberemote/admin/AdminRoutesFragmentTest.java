package ca.evtara.fiberemote.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.boot.BootstrapActivity;
import ca.evtara.fiberemote.core.route.RouteUtil;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The admin routes list: touching a route sends it to the application's launcher the way another
 * application would.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class AdminRoutesFragmentTest
{
    @Test
    public void touchingARouteOpensTheApplicationOnIt() throws Exception
    {
        AppUnderTest.startFromLauncher();
        AdminConfigurationActivity admin = Robolectric.buildActivity(AdminConfigurationActivity.class,
                new Intent(AppUnderTest.application(), AdminConfigurationActivity.class)).setup().get();
        AppUnderTest.runLooper(2);
        PreferenceFragment configuration = (PreferenceFragment) admin.getFragmentManager().findFragmentById(android.R.id.content);
        AppUnderTest.clickListItem((ListView) configuration.getView().findViewById(android.R.id.list), configuration.findPreference("pref_key_routes"));
        AppUnderTest.runLooper(2);
        while (shadowOf(AppUnderTest.application()).getNextStartedActivity() != null)
        {
            // Only what the route list starts matters here.
        }

        Fragment shown = admin.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(shown), shown instanceof AdminRoutesFragment);
        AppUnderTest.clickListItem(((ListFragment) shown).getListView(), RouteUtil.createEpgRoute());

        Intent sent = shadowOf(AppUnderTest.application()).getNextStartedActivity();
        assertNotNull("Touching the route sent nothing", sent);
        assertEquals(RouteUtil.createEpgRoute(), sent.getStringExtra("EXTRA_ROUTE"));
        assertEquals(BootstrapActivity.class.getName(),
                AppUnderTest.application().getPackageManager().resolveActivity(sent, 0).activityInfo.name);
    }
}
