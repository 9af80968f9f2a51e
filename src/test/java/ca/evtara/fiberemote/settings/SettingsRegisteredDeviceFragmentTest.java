package ca.evtara.fiberemote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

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
 * My Devices lists the devices registered to the account; deleting one asks for the account's
 * credentials and a confirmation, then removes it from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SettingsRegisteredDeviceFragmentTest
{
    @Test
    public void aConfirmedDeleteRemovesTheDeviceFromTheList()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        final SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        driver.tapText(settings.findViewById(R.id.tabs), "My Devices");
        final Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        final View myDevices = SettingsJobsDriver.page(content, SettingsRegisteredDeviceFragment.class);
        final GridView devices = (GridView) myDevices.findViewById(R.id.fragment_registered_device_grid_view);
        driver.runUntil("the devices are listed", () -> AppUnderTest.findShownText(devices, "Tim Hortons") != null);
        assertEquals("[Bob's iPhone 6+, Alice's Nexus 5, Tim Hortons]", AppUnderTest.texts(devices).subList(1, 4).toString());

        // Tapping one device, then another, leaves only the second one selected.
        View bob = tapDevice(driver, devices, "Bob's iPhone 6+");
        View alice = tapDevice(driver, devices, "Alice's Nexus 5");
        assertFalse("The device tapped first stays selected", bob.isSelected());
        assertTrue(alice.isSelected());
        driver.tapText(myDevices, "Delete Device");
        View credentials = SettingsJobsDriver.dialog(settings, "parentalControlAuthenticationDialogTag");
        driver.type(credentials, R.id.authentication__username_editText, "sample");
        driver.type(credentials, R.id.authentication__password_editText, "sample");
        driver.tapText(credentials, "Modify");
        driver.runUntil("the confirmation", () -> content.getChildFragmentManager().findFragmentByTag("TAG_BASE_FRAGMENT_DIALOG") != null);
        DialogFragment confirmation = (DialogFragment) content.getChildFragmentManager().findFragmentByTag("TAG_BASE_FRAGMENT_DIALOG");
        driver.tapText(confirmation.getDialog().getWindow().getDecorView(), "OK");

        assertEquals("[Bob's iPhone 6+, Tim Hortons]", AppUnderTest.texts(devices).subList(1, 3).toString());
    }

    /**
     * Taps the grid cell that shows the device name, and returns that cell.
     */
    private static View tapDevice(SettingsJobsDriver driver, GridView devices, String name)
    {
        View cell = AppUnderTest.findShownText(devices, name);
        while (cell.getParent() != devices)
        {
            cell = (View) cell.getParent();
        }
        int position = devices.getFirstVisiblePosition() + devices.indexOfChild(cell);
        devices.performItemClick(cell, position, devices.getItemIdAtPosition(position));
        driver.run(5);
        return cell;
    }
}
