package ca.evtara.fiberemote.settings;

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
 * Blocking a rating on all devices blocks the stricter ones with it; resetting the account's
 * parental controls brings the defaults back, nothing blocked.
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
        driver.tapText(parentalControls, "Unlock");
        View credentials = SettingsJobsDriver.dialog(settings, "parentalControlAuthenticationDialogTag");
        driver.type(credentials, R.id.authentication__username_editText, "sample");
        driver.type(credentials, R.id.authentication__password_editText, "sample");
        driver.tapText(credentials, "Modify");
        driver.runUntil("the credentials are checked", () -> SettingsJobsDriver.dialog(settings, "parentalControlPINDialogTag") != null);
        driver.tapText(SettingsJobsDriver.dialog(settings, "parentalControlPINDialogTag"), "No");

        // The account's settings are the server's (18+ and more blocked) once its fetch lands; the
        // session's first fetch is held only by a subscription manager that the garbage collector
        // may cancel first, and then the defaults stay (nothing blocked).
        if (!accountCheckbox(parentalControls, "18+").isChecked())
        {
            driver.tap(accountCheckbox(parentalControls, "18+"));
            driver.runUntil("the stricter ratings are blocked with it",
                    () -> blockedOnAllDevices(parentalControls).toString().equals("[AO, R, V/AO, 18+]"));
        }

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
