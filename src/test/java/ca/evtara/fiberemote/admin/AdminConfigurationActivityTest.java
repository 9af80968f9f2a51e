package ca.evtara.fiberemote.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Choosing an environment in the admin screen saves it where the application reads it at its next
 * start, marks it as the user's choice and puts up the notification that names it.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class AdminConfigurationActivityTest
{
    @Test
    public void choosingAnEnvironmentSavesItForTheNextStart() throws Exception
    {
        AppUnderTest.startFromLauncher();
        Context application = AppUnderTest.application();
        AdminConfigurationActivity activity = Robolectric.buildActivity(AdminConfigurationActivity.class,
                new Intent(application, AdminConfigurationActivity.class)).setup().get();
        AppUnderTest.runLooper(5);

        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference environments = (ListPreference) fragment.findPreference(application.getString(R.string.pref_key_environment_list));
        AppUnderTest.clickListItem((ListView) fragment.getView().findViewById(android.R.id.list), environments);
        int staging = Arrays.asList(environments.getEntryValues()).indexOf("MOBILE_STAGING");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(staging);
        // The list preference posts the dismissal on the dialog's window, which Robolectric
        // never runs.
        dialog.dismiss();
        AppUnderTest.runLooper(5);

        AndroidApplicationPreferencesManager preferences = new AndroidApplicationPreferencesManager(application);
        assertEquals("MOBILE_STAGING", preferences.getEnvironment());
        assertTrue(preferences.isEnvironmentUserOverridden());
        assertEquals("MOBILE_STAGING", environments.getSummary().toString());
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Environment: MOBILE_STAGING", shadowOf(notification).getContentText().toString());

        // Confirming an emptied refresh timer keeps the stored value.
        EditTextPreference refreshTimer = (EditTextPreference) fragment.findPreference(application.getString(R.string.pref_key_epg_channellist_refresh_timer));
        String refreshSummary = refreshTimer.getSummary().toString();
        AppUnderTest.clickListItem((ListView) fragment.getView().findViewById(android.R.id.list), refreshTimer);
        AlertDialog timerDialog = ShadowAlertDialog.getLatestAlertDialog();
        refreshTimer.getEditText().setText("");
        timerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        timerDialog.dismiss();
        AppUnderTest.runLooper(5);
        assertEquals(refreshSummary, refreshTimer.getSummary().toString());
    }
}
