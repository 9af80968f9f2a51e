package ca.evtara.fiberemote.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.SettingsActivity;
import ca.evtara.fiberemote.settings.SettingsAccountFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In preview mode the app asks the user to connect; logging on with a username and password
 * closes the login and puts the user's TV account in use.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class LoginDialogFragmentTest
{
    @Test
    public void loggingOnPutsTheUsersTvAccountInUse()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        final SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        View login = SettingsJobsDriver.dialog(settings, "TAG_LOGIN_SCREEN");
        assertEquals(Arrays.asList("Connect to your Fibe TV service", "Automatically", "Connect over any Northwire home Wi-Fi",
                "Log on", "For home or on the go, using your MyNorthwire username and password", "Access in preview mode"), AppUnderTest.texts(login));

        driver.tapText(login, "Log on");
        driver.type(login, R.id.username, "sample2");
        driver.type(login, R.id.password, "sample");
        driver.tapText(login, "Log in");
        driver.runUntil("the login closes", () -> SettingsJobsDriver.dialog(settings, "TAG_LOGIN_SCREEN") == null);
        driver.run(20);
        assertNull("A new login opened on top", SettingsJobsDriver.dialog(settings, "TAG_LOGIN_SCREEN"));

        driver.tapText(settings.findViewById(R.id.tabs), "My Account");
        Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        View myAccount = SettingsJobsDriver.page(content, SettingsAccountFragment.class);
        driver.run(5);
        assertTrue(AppUnderTest.texts(myAccount).toString(), AppUnderTest.texts(myAccount).contains("TV Account Number Account1"));
    }
}
