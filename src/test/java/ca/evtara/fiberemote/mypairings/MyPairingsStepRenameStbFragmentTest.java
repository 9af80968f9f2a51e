package ca.evtara.fiberemote.mypairings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.main.SettingsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Renaming a paired receiver from My Receivers: the new nickname replaces the old one in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class MyPairingsStepRenameStbFragmentTest
{
    @Test
    public void theNewNicknameReplacesTheOldOneInMyReceivers()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        PairingService pairingService = SettingsJobsDriver.pairingService();
        pairingService.pair("0000");
        pairingService.completePairing(new PairingViewData("Phone", "Den", "0000"));
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        View myReceivers = settings.findViewById(R.id.settings_pairing_list);
        assertEquals(Arrays.asList("Den", "Rename", "Delete"), AppUnderTest.texts(myReceivers));

        driver.tapText(myReceivers, "Rename");
        MyPairingsActionsFragment actions = (MyPairingsActionsFragment) settings.getSupportFragmentManager().findFragmentByTag("TAG_MY_PAIRINGS_ACTIONS");
        View renameStep = SettingsJobsDriver.page(actions, MyPairingsStepRenameStbFragment.class);
        driver.type(renameStep, R.id.pairing_name_editor_edit_text, "Basement");
        driver.tapText(renameStep, "Rename");

        assertNull("The dialog closes once renamed", SettingsJobsDriver.dialog(settings, "TAG_MY_PAIRINGS_ACTIONS"));
        assertEquals(Arrays.asList("Basement", "Rename", "Delete"), AppUnderTest.texts(myReceivers));
    }
}
