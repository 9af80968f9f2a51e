package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen lists the sections the session offers as tabs, and opens on the one its
 * route names.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SettingsActivityTest
{
    @Test
    public void opensOnTheSectionItsRouteNames()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        SettingsActivity settings = driver.open(SettingsActivity.class,
                SettingsActivity.newIntent(driver.application(), new Route(RouteUtil.createSettingsRoute("favorites"))));

        List<String> tabs = AppUnderTest.texts(settings.findViewById(R.id.tabs));
        assertEquals("[My Receivers, Favourites, Parental Controls, My Account, Mobile TV, My Devices, Reminders, Accessibility]", tabs.toString());
        ViewPager pager = (ViewPager) settings.findViewById(R.id.view_pager);
        assertEquals("Favourites", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(((TabLayout) settings.findViewById(R.id.tabs)).getTabAt(1).isSelected());
    }
}
