package ca.evtara.fiberemote.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.SettingsActivity;
import ca.evtara.fiberemote.pairing.step.CodePairingStepFragment;
import ca.evtara.fiberemote.pairing.step.DeviceNamePairingStepFragment;
import ca.evtara.fiberemote.pairing.step.IntroPairingStepFragment;
import ca.evtara.fiberemote.pairing.step.ResultPairingStepFragment;
import ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pairing a receiver from "My Receivers": the workflow's steps take the code the box shows and a
 * nickname, and the paired receiver is then listed under My Receivers.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class PairingFragmentTest
{
    @Test
    public void pairsAReceiverAndListsItUnderMyReceivers()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        driver.connectToWifi();
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));

        driver.tapText(settings.findViewById(R.id.view_pager), "Pair your receiver");
        PairingFragment pairing = (PairingFragment) settings.getSupportFragmentManager().findFragmentByTag("TAG_PAIRING");
        driver.tap(SettingsJobsDriver.page(pairing, IntroPairingStepFragment.class).findViewById(R.id.pairing_next_button));

        View codeStep = SettingsJobsDriver.page(pairing, CodePairingStepFragment.class);
        driver.type(codeStep, R.id.pairing_key_edit_text, "0001");
        // The mistyped last digit is selected and typed over.
        EditText code = (EditText) codeStep.findViewById(R.id.pairing_key_edit_text);
        code.getText().replace(3, 4, "0");
        assertEquals("0000", code.getText().toString());
        driver.tap(codeStep.findViewById(R.id.pairing_pair_device_button));

        View nameStep = SettingsJobsDriver.page(pairing, StbNamePairingStepFragment.class);
        driver.type(nameStep, R.id.pairing_name_editor_edit_text, "Den");
        // A digit typed in front would make the name start with a digit, and is refused.
        EditText name = (EditText) nameStep.findViewById(R.id.pairing_name_editor_edit_text);
        name.getText().insert(0, "2");
        assertEquals("Den", name.getText().toString());
        driver.tap(nameStep.findViewById(R.id.pairing_next_button));
        driver.tap(SettingsJobsDriver.page(pairing, DeviceNamePairingStepFragment.class).findViewById(R.id.pairing_next_button));
        driver.run(10);
        driver.tap(SettingsJobsDriver.page(pairing, ResultPairingStepFragment.class).findViewById(R.id.pairing_success_next_button));

        assertNull("The pairing closes once finished", SettingsJobsDriver.dialog(settings, "TAG_PAIRING"));
        List<String> myReceivers = AppUnderTest.texts(settings.findViewById(R.id.settings_pairing_list));
        assertTrue(myReceivers.toString(), myReceivers.contains("Den"));
        assertTrue(myReceivers.toString(), myReceivers.contains("Rename"));
    }
}
