package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.help.tab.GetHelpFragment;
import ca.evtara.fiberemote.help.tab.HelpDiagnosticFragment;
import ca.evtara.fiberemote.help.tab.LegalFragment;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Help offers its tabs: the help and legal pages show the markdown the web services serve, and the
 * diagnostic tab shows the state of each of the app's services.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class HelpActivityTest
{
    @Test
    public void eachTabShowsItsPage() throws Exception
    {
        AppUnderTest.startWebServices();
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        HelpActivity help = driver.open(HelpActivity.class, HelpActivity.newIntent(driver.application(), null));
        assertEquals("[Get Help, Legal and Privacy, Diagnostic]", AppUnderTest.texts(help.findViewById(R.id.tabs)).toString());

        String getHelp = markdown(driver, help, GetHelpFragment.class);
        assertTrue(getHelp, getHelp.startsWith("Getting help"));
        assertTrue(getHelp, getHelp.contains("Call 1-800-555-0199 or visit our support site."));
        driver.tapText(help.findViewById(R.id.tabs), "Legal and Privacy");
        String legal = markdown(driver, help, LegalFragment.class);
        assertTrue(legal, legal.startsWith("Terms of use"));
        assertTrue(legal, legal.contains("Read our privacy policy."));

        driver.tapText(help.findViewById(R.id.tabs), "Diagnostic");
        List<String> texts = AppUnderTest.texts(SettingsJobsDriver.page(content(help), HelpDiagnosticFragment.class));
        assertEquals("Status", texts.get(0));
        assertTrue(texts.toString(), texts.contains("Guide: SERVICE_UP"));
        assertTrue(texts.toString(), texts.contains("Recordings: SERVICE_UNAVAILABLE"));
        assertTrue(texts.toString(), texts.contains("Pairing: SERVICE_UP"));
    }

    private static String markdown(SettingsJobsDriver driver, HelpActivity help, Class<? extends Fragment> tab)
    {
        TextView page = (TextView) SettingsJobsDriver.page(content(help), tab).findViewById(R.id.markdown_text_view);
        driver.runUntil("the markdown page", () -> page.getText().length() > 0);
        return page.getText().toString();
    }

    private static Fragment content(HelpActivity help)
    {
        return help.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
    }
}
