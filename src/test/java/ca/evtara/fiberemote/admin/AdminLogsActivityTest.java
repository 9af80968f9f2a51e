package ca.evtara.fiberemote.admin;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The admin logs screen reads the process's log off the main thread and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class AdminLogsActivityTest
{
    @Test
    public void showsTheLogOnceRead() throws Exception
    {
        AppUnderTest.startFromLauncher();
        Activity screen = Robolectric.buildActivity(AdminLogsActivity.class, new Intent(AppUnderTest.application(), AdminLogsActivity.class)).setup().get();

        String shown = "";
        for (int step = 0; shown.isEmpty() && step < 100; step++)
        {
            AppUnderTest.runLooper();
            List<String> texts = AppUnderTest.shownTexts(screen.getWindow().getDecorView());
            shown = texts.isEmpty() ? "" : texts.get(0);
        }
        assertFalse("The logs screen stayed empty", shown.isEmpty());
    }
}
