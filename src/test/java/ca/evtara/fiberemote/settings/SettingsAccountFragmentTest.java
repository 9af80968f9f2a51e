package ca.evtara.fiberemote.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;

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
 * My Account shows the account in use (the preview account until the user logs in), streaming
 * over mobile networks is only allowed once the user confirms it, and Clear History has the web
 * services clear the account's viewing history.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SettingsAccountFragmentTest
{
    @Test
    public void streamingIsAllowedOnceConfirmedAndTheHistoryIsCleared() throws Exception
    {
        AppUnderTest.startWebServices();
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        View myAccount = myAccount(driver, settings);
        assertTrue(AppUnderTest.texts(myAccount).contains("TV Account Number Preview"));
        CompoundButton streaming = (CompoundButton) myAccount.findViewById(R.id.switch_data_streaming);
        assertFalse(streaming.isChecked());

        driver.tap(streaming);
        driver.tapText(confirmation(settings).getDialog().getWindow().getDecorView(), "Enable");
        assertTrue(streaming.isChecked());

        SettingsActivity reopened = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        assertTrue(((CompoundButton) myAccount(driver, reopened).findViewById(R.id.switch_data_streaming)).isChecked());
        assertNull("Once allowed, it is not asked again", confirmation(reopened));

        driver.tap(myAccount(driver, reopened).findViewById(R.id.button_clear_watch_history));
        driver.tapText(SettingsJobsDriver.dialog(reopened, "TAG_DIALOG"), "Clear");
        driver.runUntil("the history cleared", () -> AppUnderTest.findShownText(reopened.getWindow().getDecorView(), "Viewing history cleared.") != null);
        assertTrue(AppUnderTest.WEB_SERVICES_REQUESTS.contains("DELETE /api/settings/v3/tvAccounts/fakeTvAccountId/vodAssetsWatched -> 204"));
    }

    private static View myAccount(SettingsJobsDriver driver, SettingsActivity settings)
    {
        driver.tapText(settings.findViewById(R.id.tabs), "My Account");
        Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        return SettingsJobsDriver.page(content, SettingsAccountFragment.class);
    }

    private static DialogFragment confirmation(SettingsActivity settings)
    {
        Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        return (DialogFragment) content.getChildFragmentManager().findFragmentByTag("TAG_BASE_FRAGMENT_DIALOG");
    }
}
