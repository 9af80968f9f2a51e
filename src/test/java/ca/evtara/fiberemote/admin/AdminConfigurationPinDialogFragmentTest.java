package ca.evtara.fiberemote.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.main.HomeActivity;
import ca.evtara.fiberemote.main.SectionLoader;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The admin panel PIN, asked from a section: a wrong PIN leaves the dialog waiting, the configured
 * one opens the admin configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class AdminConfigurationPinDialogFragmentTest
{
    @Test
    public void onlyTheConfiguredPinOpensTheAdminConfiguration() throws Exception
    {
        AppUnderTest.startFromLauncher();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, AppUnderTest.awaitStartedActivity()).setup().get();
        AppUnderTest.runLooper(10);
        while (shadowOf(AppUnderTest.application()).getNextStartedActivity() != null)
        {
            // Only what the PIN opens matters here.
        }

        ((SectionLoader) home).openAdminConfigPinDialog();
        AppUnderTest.runLooper(2);
        AdminConfigurationPinDialogFragment dialog = (AdminConfigurationPinDialogFragment) home.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG");
        assertNotNull("No PIN dialog", dialog);
        assertNotNull(AppUnderTest.findShownText(dialog.getView(), CoreLocalizedStrings.ADMIN_PANEL_PIN_DIALOG.get()));
        assertNull(AppUnderTest.findShownText(dialog.getView(), CoreLocalizedStrings.APP_PARENTAL_CONTROL_ERROR_PIN_INVALID_TITLE.get()));
        dialog.fonsePanelPinSettings.setPIN("4321");
        EditText pin = (EditText) dialog.getView().findViewById(R.id.pin_dialog_fourdigit_edit);

        pin.setText("1111");
        AppUnderTest.runLooper(2);
        assertNull(shadowOf(AppUnderTest.application()).getNextStartedActivity());
        assertTrue(dialog.isAdded());

        pin.setText("4321");
        AppUnderTest.runLooper(2);
        Intent opened = shadowOf(AppUnderTest.application()).getNextStartedActivity();
        assertNotNull("The right PIN opened nothing", opened);
        assertEquals(AdminConfigurationActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(dialog.isAdded());
    }
}
