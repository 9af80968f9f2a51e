package ca.evtara.fiberemote.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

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
        ShadowApplication shadowApplication = shadowOf(application);
        shadowApplication.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(BootstrapActivity.class.getName(), launchIntent.getComponent().getClassName());
        Robolectric.buildActivity(BootstrapActivity.class, launchIntent).setup();

        Intent opened = null;
        for (int step = 0; opened == null && step < 600; step++)
        {
            runLooper();
            opened = shadowApplication.getNextStartedActivity();
        }
        assertNotNull("The launcher opened no section", opened);
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        for (int step = 0; step < 20; step++)
        {
            runLooper();
        }
        List<String> texts = new ArrayList<String>();
        collectTexts(home.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Popular Movies on Fibe"));
        assertTrue(texts.toString(), texts.contains("Gravity"));
    }

    /**
     * The core works on background threads: the main looper runs a short span of its clock, then
     * they get a moment.
     */
    private static void runLooper() throws InterruptedException
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }

    private static void collectTexts(View view, List<String> texts)
    {
        if (view instanceof TextView && view.isShown())
        {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
