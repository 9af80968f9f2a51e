package ca.evtara.fiberemote.parentalcontrol;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.SettingsActivity;
import ca.evtara.fiberemote.settings.SettingsParentalControlFragment;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The credentials asked to unlock the parental controls say so in their heading and intro text.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class ParentalControlModeTest
{
    @Test
    public void theCredentialsAskedToUnlockTellOfUnlocking()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        driver.tapText(settings.findViewById(R.id.tabs), "Parental Controls");
        Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        View parentalControls = SettingsJobsDriver.page(content, SettingsParentalControlFragment.class);

        driver.tapText(parentalControls, "Unlock");
        View credentials = SettingsJobsDriver.dialog(settings, "parentalControlAuthenticationDialogTag");
        assertEquals("Unlock Parental Controls", ((TextView) credentials.findViewById(R.id.authentication_top_label)).getText().toString());
        assertEquals("To unlock parental controls, log in to MyNorthwire.", ((TextView) credentials.findViewById(R.id.authentication_intro_text)).getText().toString());
    }
}
