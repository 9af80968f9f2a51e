package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.StartsTheApp;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recordings shows its recorded and scheduled pages, with the MOCKS recordings in their panels.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class RecordingActivityTest
{
    @Test
    public void showsTheRecordingsInTheirPanels() throws Exception
    {
        SectionScreens.openApp();
        Activity recordings = SectionScreens.open(RecordingActivity.newIntent(AppUnderTest.application()));

        List<String> texts = AppUnderTest.shownTexts(recordings.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Scheduled"));
        assertTrue(texts.toString(), texts.contains("Recent Recordings"));
        assertTrue(texts.toString(), texts.contains("EpgScheduleItem 0"));
        assertTrue(texts.toString(), texts.contains("EpisodeTitle 0"));
    }
}
