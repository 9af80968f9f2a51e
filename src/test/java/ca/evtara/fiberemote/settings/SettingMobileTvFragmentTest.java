package ca.evtara.fiberemote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.SettingsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Without a mobile TV package, the Mobile TV tab offers one: its monthly price, its terms (written
 * in markdown, whose link becomes a tappable one) and the button that adds it; once added, the
 * web services' package shows with its usage.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SettingMobileTvFragmentTest
{
    @Test
    public void addsTheOfferedPackageAndShowsItsUsage() throws Exception
    {
        AppUnderTest.startWebServices();
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        driver.tapText(settings.findViewById(R.id.tabs), "Mobile TV");
        Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        View mobileTv = SettingsJobsDriver.page(content, SettingMobileTvFragment.class);

        List<String> texts = AppUnderTest.texts(mobileTv);
        assertEquals(3, texts.size());
        assertEquals("$5.00/mo", texts.get(0));
        assertTrue(texts.get(1), texts.get(1).startsWith("10 hours of awesome TV over Wi-Fi"));
        assertTrue(texts.get(1), texts.get(1).endsWith("over our mobile network, check northwire.example/mynorthwire."));
        assertEquals("Add", texts.get(2));
        Spanned terms = (Spanned) ((TextView) mobileTv.findViewById(R.id.data_plan_terms_and_conditions)).getText();
        URLSpan[] links = terms.getSpans(0, terms.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://northwire.example/mynorthwire", links[0].getURL());

        driver.tapText(mobileTv, "Add");
        driver.tapText(SettingsJobsDriver.dialog(settings, "TAG_DIALOG"), "Add");
        driver.runUntil("the package's usage", () -> AppUnderTest.texts(mobileTv).contains("LEFT"));
        assertEquals("[0h 00m, 10h 00m, LEFT]", AppUnderTest.texts(mobileTv).subList(0, 3).toString().replace('\u00a0', ' '));
        assertTrue(AppUnderTest.texts(mobileTv).contains("Current as of less than a minute ago"));
    }
}
