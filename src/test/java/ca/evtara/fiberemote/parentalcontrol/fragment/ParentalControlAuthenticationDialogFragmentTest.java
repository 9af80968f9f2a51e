package ca.evtara.fiberemote.parentalcontrol.fragment;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.SettingsActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Credentials that check out close the dialog, even when no one listens to it, as after it was
 * recreated.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class ParentalControlAuthenticationDialogFragmentTest
{
    @Test
    public void validCredentialsCloseTheDialogWithoutAListener()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        final SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        ParentalControlAuthenticationDialogFragment.newInstance().show(settings.getSupportFragmentManager(), "credentials");
        driver.run(5);

        driver.type(SettingsJobsDriver.dialog(settings, "credentials"), R.id.authentication__username_editText, "sample");
        driver.type(SettingsJobsDriver.dialog(settings, "credentials"), R.id.authentication__password_editText, "sample");
        driver.tapText(SettingsJobsDriver.dialog(settings, "credentials"), "Modify");
        driver.runUntil("the credentials dialog closes", () -> SettingsJobsDriver.dialog(settings, "credentials") == null);
    }
}
