package ca.evtara.fiberemote.mypairings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * Deleting a paired receiver from My Receivers, once confirmed, unpairs it: the list is empty again
 * and invites to pair one.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class MyPairingsStepDeletePairingStepFragmentTest
{
    @Test
    public void aConfirmedDeleteUnpairsTheReceiver()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        PairingService pairingService = SettingsJobsDriver.pairingService();
        pairingService.pair("0000");
        pairingService.completePairing(new PairingViewData("Phone", "Den", "0000"));
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        View myReceivers = settings.findViewById(R.id.settings_pairing_list);
        assertEquals(Arrays.asList("Den", "Rename", "Delete"), AppUnderTest.texts(myReceivers));

        driver.tapText(myReceivers, "Delete");
        MyPairingsActionsFragment actions = (MyPairingsActionsFragment) settings.getSupportFragmentManager().findFragmentByTag("TAG_MY_PAIRINGS_ACTIONS");
        View deleteStep = SettingsJobsDriver.page(actions, MyPairingsStepDeletePairingStepFragment.class);
        assertTrue(AppUnderTest.texts(deleteStep).toString(), AppUnderTest.texts(deleteStep).contains("Den"));
        driver.tap(deleteStep.findViewById(R.id.pairing_next_button));

        assertTrue(AppUnderTest.texts(myReceivers).isEmpty());
        assertTrue(AppUnderTest.texts(settings.findViewById(R.id.view_pager)).contains(
                "To get started, touch the “Pair your receiver” button and follow a few simple steps."));
    }
}
