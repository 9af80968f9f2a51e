package ca.evtara.fiberemote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.epg.view.ScheduleItemView;
import ca.evtara.fiberemote.main.GuideActivity;
import ca.evtara.fiberemote.main.SettingsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parental controls: the first unlock asks for the account's credentials and offers to set a PIN;
 * once set, the PIN is what unlocks the settings and an 18+ program's card, and a wrong one is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SettingsParentalControlFragmentTest
{
    private static final String PIN_DIALOG = "parentalControlPINDialogTag";

    @Test
    public void aPinSetOnTheFirstUnlockIsRequiredFromThenOn()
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
        driver.type(credentials, R.id.authentication__username_editText, "sample");
        driver.type(credentials, R.id.authentication__password_editText, "sample");
        driver.tapText(credentials, "Modify");
        driver.runUntil("the credentials are checked", () -> SettingsJobsDriver.dialog(settings, PIN_DIALOG) != null);
        assertNull(SettingsJobsDriver.dialog(settings, "parentalControlAuthenticationDialogTag"));
        assertEquals(Arrays.asList("Do you want to set a PIN?", "No", "Set PIN"), AppUnderTest.texts(SettingsJobsDriver.dialog(settings, PIN_DIALOG)));
        driver.tapText(SettingsJobsDriver.dialog(settings, PIN_DIALOG), "Set PIN");
        driver.type(SettingsJobsDriver.dialog(settings, PIN_DIALOG), R.id.editTextPin, "1234");
        driver.type(SettingsJobsDriver.dialog(settings, PIN_DIALOG), R.id.editTextPin, "1234");
        assertEquals(Arrays.asList("PIN saved", "Close"), AppUnderTest.texts(SettingsJobsDriver.dialog(settings, PIN_DIALOG)));
        driver.tapText(SettingsJobsDriver.dialog(settings, PIN_DIALOG), "Close");
        driver.tapText(parentalControls, "Done");

        driver.tapText(parentalControls, "Unlock");
        assertNull("Once a PIN is set, no credentials are asked", SettingsJobsDriver.dialog(settings, "parentalControlAuthenticationDialogTag"));
        driver.type(SettingsJobsDriver.dialog(settings, PIN_DIALOG), R.id.editTextPin, "4321");
        assertTrue(AppUnderTest.texts(SettingsJobsDriver.dialog(settings, PIN_DIALOG)).contains("Invalid PIN"));
        assertFalse("A wrong PIN unlocks nothing", AppUnderTest.texts(parentalControls).contains("Change PIN"));
        driver.type(SettingsJobsDriver.dialog(settings, PIN_DIALOG), R.id.editTextPin, "1234");

        assertNull(SettingsJobsDriver.dialog(settings, PIN_DIALOG));
        assertEquals(Arrays.asList("Change PIN", "Done"), AppUnderTest.texts(parentalControls).subList(0, 2));

        // An 18+ program's card shows Unlock in the place of its watch buttons; its dialog asks for the PIN.
        GuideActivity guide = driver.open(GuideActivity.class, GuideActivity.newIntent(driver.application()));
        ViewGroup epgView = (ViewGroup) guide.findViewById(R.id.epg_view);
        View card = null;
        for (int i = 0; card == null && i < epgView.getChildCount(); i++)
        {
            if (epgView.getChildAt(i) instanceof ScheduleItemView && epgView.getChildAt(i).isShown())
            {
                MediaJobsDriver.tapInside(epgView, epgView.getChildAt(i));
                driver.run(30);
                card = guide.getSupportFragmentManager().findFragmentByTag("TAG_CARD").getView();
                if (AppUnderTest.findShownText(card, "Unlock") == null)
                {
                    driver.tapText(card, "Close");
                    card = null;
                }
            }
        }
        assertNotNull("The guide shows no program to unlock", card);
        driver.tapText(card, "Unlock");
        View pinField = SettingsJobsDriver.dialog(guide, "TAG_DIALOG").findViewById(R.id.pin_field);
        assertTrue("The Unlock dialog shows no PIN field", pinField != null && pinField.isShown());
        driver.type(SettingsJobsDriver.dialog(guide, "TAG_DIALOG"), R.id.pin_field, "4321");
        driver.runUntil("the wrong PIN is refused", () -> MediaJobsDriver.allTexts(guide).contains("Your PIN is invalid."));
        driver.type(SettingsJobsDriver.dialog(guide, "TAG_DIALOG"), R.id.pin_field, "1234");
        driver.runUntil("the unlock choices", () -> MediaJobsDriver.allTexts(guide).contains("Unlock this program"));
        MediaJobsDriver.tapText(guide, "Unlock this program");
        driver.runUntil("the card's watch buttons", () -> AppUnderTest.findShownText(
                guide.getSupportFragmentManager().findFragmentByTag("TAG_CARD").getView(), "TV") != null);
    }
}
