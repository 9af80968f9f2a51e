package ca.evtara.fiberemote.epg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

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
 * The receivers button lists the account's receivers; the one the user picks becomes the receiver
 * in use, marked as such the next time the list is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class WatchableDeviceSelectionDialogFragmentTest
{
    private static final String RECEIVERS = "TAG_WATCHABLE_DEVICE_SELECTION";

    @Test
    public void thePickedReceiverBecomesTheOneInUse()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        driver.tap(settings.findViewById(R.id.menu_receivers));
        assertEquals("[Average of all receivers]", checkedReceivers(SettingsJobsDriver.dialog(settings, RECEIVERS)).toString());

        driver.tapText(SettingsJobsDriver.dialog(settings, RECEIVERS), "Living Room");
        assertNull("The list closes on a pick", SettingsJobsDriver.dialog(settings, RECEIVERS));

        driver.tap(settings.findViewById(R.id.menu_receivers));
        assertEquals("[Living Room]", checkedReceivers(SettingsJobsDriver.dialog(settings, RECEIVERS)).toString());
    }

    private static List<String> checkedReceivers(View dialog)
    {
        List<String> checked = new ArrayList<String>();
        ViewGroup receivers = (ViewGroup) dialog.findViewById(R.id.paired_receivers_container);
        for (int i = 0; i < receivers.getChildCount(); i++)
        {
            View receiver = receivers.getChildAt(i);
            if (((RadioButton) receiver.findViewById(R.id.radio_btn)).isChecked())
            {
                checked.add(AppUnderTest.texts(receiver.findViewById(R.id.receiver_name)).get(0));
            }
        }
        return checked;
    }
}
