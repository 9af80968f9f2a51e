package ca.evtara.fiberemote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.epg.impl.ScheduleItemDto;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.main.SettingsActivity;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reminders lists the reminders set on upcoming shows; deleting one, once confirmed, leaves the
 * list empty.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SettingsRemindersFragmentTest
{
    @Test
    public void aConfirmedDeleteRemovesTheReminder()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        // A reminder set on a show of tonight, as the show's card sets it.
        ApplicationServiceFactory core = EnvironmentFactory.currentServiceFactory;
        ScheduleItemDto show = new ScheduleItemDto();
        show.channelId = "1";
        show.programId = "1";
        show.title = "The Big Bang Theory";
        show.startDate = new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2));
        show.durationInMinutes = 30;
        SessionConfiguration session = SCRATCHObservableUtil.captureInnerValueOrNull(core.provideSessionConfiguration());
        core.provideLocalNotificationService().scheduleLocalNotification(
                core.provideLocalNotificationFactory().newEpgReminderNotification(show, session.getMasterTvAccount().getTvAccountId()));

        final SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        driver.tapText(settings.findViewById(R.id.tabs), "Reminders");
        Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        View reminders = SettingsJobsDriver.page(content, SettingsRemindersFragment.class);
        List<String> listed = AppUnderTest.texts(reminders.findViewById(R.id.scheduled_reminders_list));
        assertEquals(listed.toString(), "The Big Bang Theory", listed.get(0));

        // The row's delete button carries the id the registered devices' delete button has.
        driver.tap(reminders.findViewById(R.id.scheduled_reminders_list).findViewById(R.id.fragment_settings_registered_device_delete));
        driver.tapText(SettingsJobsDriver.dialog(settings, "TAG_DIALOG"), "Delete");

        assertEquals("[No scheduled reminders]", AppUnderTest.texts(reminders).toString());
    }
}
