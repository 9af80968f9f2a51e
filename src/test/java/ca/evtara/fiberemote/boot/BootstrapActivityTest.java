package ca.evtara.fiberemote.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.HomeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher activity waits for the core of the MOCKS environment and opens Home on a
 * first run, whose panels show the fake catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class BootstrapActivityTest
{
    @Test
    public void opensHomeWithItsPanelsOnFirstRun() throws Exception
    {
        Application application = RuntimeEnvironment.getApplication();
        AppUnderTest.grantRuntimePermissions();
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(BootstrapActivity.class.getName(), launchIntent.getComponent().getClassName());
        Robolectric.buildActivity(BootstrapActivity.class, launchIntent).setup();

        Intent opened = AppUnderTest.waitForStartedActivity(600);
        assertNotNull("The launcher opened no section", opened);
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        AppUnderTest.runLooper(20);
        List<String> texts = AppUnderTest.shownTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Popular Movies on Fibe"));
        assertTrue(texts.toString(), texts.contains("Gravity"));
    }
}
