package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.help.tab.HelpDiagnosticFragment;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Help offers its tabs, and the diagnostic tab shows the state of each of the app's services.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class HelpActivityTest
{
    @Test
    public void theDiagnosticTabShowsTheStateOfEachService()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        HelpActivity help = driver.open(HelpActivity.class, HelpActivity.newIntent(driver.application(), null));
        assertEquals("[Get Help, Legal and Privacy, Diagnostic]", AppUnderTest.texts(help.findViewById(R.id.tabs)).toString());

        driver.tapText(help.findViewById(R.id.tabs), "Diagnostic");
        Fragment content = help.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        View diagnostic = SettingsJobsDriver.page(content, HelpDiagnosticFragment.class);
        List<String> texts = AppUnderTest.texts(diagnostic);
        assertEquals("Status", texts.get(0));
        assertTrue(texts.toString(), texts.contains("Guide: SERVICE_UP"));
        assertTrue(texts.toString(), texts.contains("Recordings: SERVICE_UNAVAILABLE"));
        assertTrue(texts.toString(), texts.contains("Pairing: SERVICE_UP"));
    }
}
