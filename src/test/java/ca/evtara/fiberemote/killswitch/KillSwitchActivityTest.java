package ca.evtara.fiberemote.killswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The alert the web services give the app opens the kill-switch screen over the section: its
 * message with its buttons; one that lets the user continue closes on its cancel button.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class KillSwitchActivityTest
{
    @Test
    public void theServedAlertOpensTheScreenUntilTheUserContinues() throws Exception
    {
        AppUnderTest.startWebServices();
        Intent section = AppUnderTest.openFirstSection();
        new SettingsJobsDriver().open(Class.forName(section.getComponent().getClassName()).asSubclass(Activity.class), section);
        Intent opened = AppUnderTest.awaitActivity(KillSwitchActivity.class, 60);
        assertNotNull("No alert opened the kill-switch screen", opened);

        Activity killSwitch = Robolectric.buildActivity(KillSwitchActivity.class, opened).setup().get();
        AppUnderTest.runLooper(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version of the app is available. Update now to keep watching.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppUnderTest.runLooper(2);
        assertTrue(killSwitch.isFinishing());
    }
}
