package ca.evtara.fiberemote.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.card.CardFragment;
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
 * routes use, or with a fonse:// link: the launcher hands the route to the section it opens, which
 * follows it.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class BootstrapActivityRouteTest
{
    @Test
    public void opensWhatTheRouteOrLinkItReceivesNames() throws Exception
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

        // A fonse:// link to a card opens the card over the section.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fonse://card/channel/35")).setPackage(application.getPackageName());
        receiver = application.getPackageManager().resolveActivity(link, 0);
        assertNotNull("No activity receives the link", receiver);
        Robolectric.buildActivity(BootstrapActivity.class, link.setClassName(application, receiver.activityInfo.name)).setup();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, AppUnderTest.awaitStartedActivity()).setup().get();
        AppUnderTest.runLooper(30);
        CardFragment card = (CardFragment) home.getSupportFragmentManager().findFragmentByTag("TAG_CARD");
        assertNotNull("The link opened no card", card);
        assertTrue(AppUnderTest.texts(card.getView()).toString(), AppUnderTest.texts(card.getView()).contains("CH-35"));
    }
}
