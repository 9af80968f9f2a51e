package ca.evtara.fiberemote.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.main.GuideActivity;
import ca.evtara.fiberemote.main.HomeActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Another application opens this one on a route, with the action the zero page and the admin
 * routes use: the launcher hands the route to the section it opens, which follows it.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class BootstrapActivityRouteTest
{
    @Test
    public void opensTheSectionOfTheRouteItReceives() throws Exception
    {
        AppUnderTest.grantRuntimePermissions();
        Context application = AppUnderTest.application();
        Intent view = new Intent("ca.evtara.fiberemote.VIEW").setPackage(application.getPackageName())
                .putExtra("EXTRA_ROUTE", RouteUtil.createEpgRoute());
        ResolveInfo receiver = application.getPackageManager().resolveActivity(view, 0);
        assertNotNull("No activity receives the route action", receiver);
        assertEquals(BootstrapActivity.class.getName(), receiver.activityInfo.name);
        Robolectric.buildActivity(BootstrapActivity.class, view.setClassName(application, receiver.activityInfo.name)).setup();

        Intent section = AppUnderTest.awaitStartedActivity();
        assertEquals(HomeActivity.class.getName(), section.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, section).setup();

        Intent followed = AppUnderTest.awaitStartedActivity();
        assertNotNull("The section did not follow the route", followed);
        assertEquals(GuideActivity.class.getName(), followed.getComponent().getClassName());
    }
}
