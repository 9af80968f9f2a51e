package ca.evtara.fiberemote.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Switch;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.SettingsActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The accessibility switches keep what the user turns on: closed captions stay on when the
 * settings are opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SettingsAccessibilityFragmentTest
{
    @Test
    public void closedCaptionsTurnedOnStayOn()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        Switch closedCaptions = closedCaptionsSwitch(driver, settings);
        assertFalse(closedCaptions.isChecked());
        driver.tap(closedCaptions);

        SettingsActivity reopened = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        assertTrue(closedCaptionsSwitch(driver, reopened).isChecked());
    }

    private static Switch closedCaptionsSwitch(SettingsJobsDriver driver, SettingsActivity settings)
    {
        driver.tapText(settings.findViewById(R.id.tabs), "Accessibility");
        Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        return (Switch) AppUnderTest.findShownText(SettingsJobsDriver.page(content, SettingsAccessibilityFragment.class), "Closed Captions");
    }
}
