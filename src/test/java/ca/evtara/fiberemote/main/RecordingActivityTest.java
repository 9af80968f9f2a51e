package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recordings shows its recorded and scheduled pages, with the MOCKS recordings in their panels; a
 * tapped recording opens its card. Logged on, the receivers list shows the recorder's storage: the
 * MOCKS recorder has 300 of its 500 GiB free: 40% used, 105 hours left in HD and 267 in SD.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class RecordingActivityTest
{
    @Test
    public void showsTheRecordingsTheirCardsAndTheRecordersStorage()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        final RecordingActivity recordings = driver.open(RecordingActivity.class, RecordingActivity.newIntent(driver.application()));
        View login = SettingsJobsDriver.dialog(recordings, "TAG_LOGIN_SCREEN");
        driver.tapText(login, "Log on");
        driver.type(login, R.id.username, "sample2");
        driver.type(login, R.id.password, "sample");
        driver.tapText(login, "Log in");
        driver.runUntil("the login closes", () -> SettingsJobsDriver.dialog(recordings, "TAG_LOGIN_SCREEN") == null);

        List<String> texts = AppUnderTest.texts(recordings.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Scheduled", "Recent Recordings", "EpgScheduleItem 0", "EpisodeTitle 0")));
        driver.tapText(recordings.getWindow().getDecorView(), "EpgScheduleItem 0");
        View card = recordings.getSupportFragmentManager().findFragmentByTag("TAG_CARD").getView();
        assertEquals("EpgScheduleItem 0", ((TextView) card.findViewById(R.id.title)).getText().toString());

        driver.tap(recordings.findViewById(R.id.menu_receivers));
        View storage = SettingsJobsDriver.dialog(recordings, "TAG_WATCHABLE_DEVICE_SELECTION").findViewById(R.id.stb_data_usage_view_layout);
        driver.runUntil("the recorder's storage figures", () -> !AppUnderTest.texts(storage).isEmpty());
        assertEquals("[Recording space used, 40%, Available recording time, 105h, 267h]", AppUnderTest.texts(storage).toString());
    }
}
