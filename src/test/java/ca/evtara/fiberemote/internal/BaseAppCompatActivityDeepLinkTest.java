package ca.evtara.fiberemote.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.boot.BootstrapActivity;
import ca.evtara.fiberemote.main.GuideActivity;
import ca.evtara.fiberemote.main.HomeActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A fonse:// link opens the application through its launcher, which hands the link to the section
 * it opens; the section follows it to the section the link names.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class BaseAppCompatActivityDeepLinkTest
{
    @Test
    public void aLinkOpensTheSectionItNames() throws Exception
    {
        AppUnderTest.grantRuntimePermissions();
        Context application = AppUnderTest.application();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fonse://epg")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo receiver = application.getPackageManager().resolveActivity(link, 0);
        assertNotNull("No activity receives fonse:// links", receiver);
        Robolectric.buildActivity(BootstrapActivity.class, link.setClassName(application, receiver.activityInfo.name)).setup();

        Intent section = AppUnderTest.awaitStartedActivity();
        assertEquals(HomeActivity.class.getName(), section.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, section).setup();

        Intent followed = AppUnderTest.awaitStartedActivity();
        assertNotNull("The link was not followed", followed);
        assertEquals(GuideActivity.class.getName(), followed.getComponent().getClassName());
    }
}
