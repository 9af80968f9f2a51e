package ca.evtara.fiberemote.settings;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account's parental controls come from its session's fetch; blocking a rating on all devices
 * blocks the stricter ones with it; resetting the account's parental controls brings the defaults
 * back, nothing blocked.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class ParentalControlResetDialogFragmentTest
{
    @Test
    public void resettingTheAccountSettingsUnblocksTheRatings()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        final SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        driver.tapText(settings.findViewById(R.id.tabs), "Parental Controls");
        Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        final View parentalControls = SettingsJobsDriver.page(content, SettingsParentalControlFragment.class);

        // Logging on starts the session of the user's TV account, which fetches the account's
        // settings (18+ and stricter blocked); the garbage collector passes while the fetch runs.
        View login = SettingsJobsDriver.dialog(settings, "TAG_LOGIN_SCREEN");
        driver.tapText(login, "Log on");
        driver.type(login, R.id.username, "sample");
        driver.type(login, R.id.password, "sample");
        Thread collector = new Thread(() ->
        {
            try
            {
                while (true)
                {
                    System.gc();
                    System.runFinalization();
                    Thread.sleep(100);
                }
            }
            catch (InterruptedException e)
            {
                // the login is done
            }
        });
        collector.setDaemon(true);
        collector.start();
        driver.tapText(login, "Log in");
        driver.runUntil("the login closes", () -> SettingsJobsDriver.dialog(settings, "TAG_LOGIN_SCREEN") == null);
        driver.run(20);
        collector.interrupt();
        assertEquals("[Lock unrated programs, Lock adult programs, AO, R, V/AO, 18+]", blockedOnAllDevices(parentalControls).toString());

        driver.tapText(parentalControls, "Unlock");
        View credentials = SettingsJobsDriver.dialog(settings, "parentalControlAuthenticationDialogTag");
        driver.type(credentials, R.id.authentication__username_editText, "sample");
        driver.type(credentials, R.id.authentication__password_editText, "sample");
        driver.tapText(credentials, "Modify");
        driver.runUntil("the credentials are checked", () -> SettingsJobsDriver.dialog(settings, "parentalControlPINDialogTag") != null);
        driver.tapText(SettingsJobsDriver.dialog(settings, "parentalControlPINDialogTag"), "No");

        driver.tap(accountCheckbox(parentalControls, "8+ (PG)"));
        driver.runUntil("the stricter ratings are blocked with it",
                () -> blockedOnAllDevices(parentalControls).toString().equals("[Lock unrated programs, Lock adult programs, AO, R, V/AO, 18+, 14+ (PG), 8+ (PG)]"));

        driver.tapText(parentalControls, "Reset");
        driver.tapText(SettingsJobsDriver.dialog(settings, "ParentalControlResetDialogFragment"), "Reset account settings");
        driver.runUntil("the defaults are back", () -> blockedOnAllDevices(parentalControls).isEmpty());
    }

    private static CheckBox accountCheckbox(View parentalControls, String rowName)
    {
        ViewGroup ratings = (ViewGroup) parentalControls.findViewById(R.id.ratingsContainer);
        for (int i = 0; i < ratings.getChildCount(); i++)
        {
            if (AppUnderTest.texts(ratings.getChildAt(i)).contains(rowName))
            {
                return (CheckBox) ratings.getChildAt(i).findViewById(R.id.tv_account_checkbox);
            }
        }
        throw new AssertionError("No row " + rowName);
    }

    private static List<String> blockedOnAllDevices(View parentalControls)
    {
        List<String> blocked = new ArrayList<String>();
        ViewGroup ratings = (ViewGroup) parentalControls.findViewById(R.id.ratingsContainer);
        for (int i = 0; i < ratings.getChildCount(); i++)
        {
            if (((CheckBox) ratings.getChildAt(i).findViewById(R.id.tv_account_checkbox)).isChecked())
            {
                blocked.add(((android.widget.TextView) ratings.getChildAt(i).findViewById(R.id.row_name)).getText().toString());
            }
        }
        return blocked;
    }
}
