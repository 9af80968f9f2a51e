package ca.evtara.fiberemote.killswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.killswitch.operation.mapper.CompanionWsV2BootstrapAlertsJsonMapper;

import com.dralanor.scratch.SCRATCHConfiguration;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A bootstrap alert that lets the user continue: the screen shows its message with its button, and
 * the button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class KillSwitchActivityTest
{
    @Test
    public void showsTheAlertUntilTheUserContinues() throws Exception
    {
        AppUnderTest.startFromLauncher();
        BootstrapAlertInfo alert = new CompanionWsV2BootstrapAlertsJsonMapper().mapObject(SCRATCHConfiguration.createNewJsonParser().parse(
                "{\"dismiss\":\"continue\",\"messageEn\":\"Maintenance tonight\",\"buttons\":[{\"type\":\"cancel\",\"labelEn\":\"Continue\"}]}"));

        Activity killSwitch = Robolectric.buildActivity(KillSwitchActivity.class, KillSwitchActivity.newIntent(AppUnderTest.application(), alert)).setup().get();
        AppUnderTest.runLooper(5);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maintenance tonight", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Continue", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppUnderTest.runLooper(2);
        assertTrue(killSwitch.isFinishing());
    }
}
