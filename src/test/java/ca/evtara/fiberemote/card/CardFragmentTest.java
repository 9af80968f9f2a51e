package ca.evtara.fiberemote.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.epg.view.ScheduleItemView;
import ca.evtara.fiberemote.epg.viewdata.ScheduleItemViewData;
import ca.evtara.fiberemote.main.GuideActivity;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card of a program: tapped in the guide, it opens with the program's title; its record
 * button leads to the recording card, whose record button schedules the recording in the PVR and
 * marks the program's card as recording.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class CardFragmentTest
{
    @Test
    public void recordsTheProgramTappedInTheGuide() throws Exception
    {
        MediaJobsDriver app = new MediaJobsDriver().start();
        FragmentActivity guide = app.open(GuideActivity.class, GuideActivity.newIntent(app.application())).get();
        app.run(20);
        ViewGroup epgView = (ViewGroup) guide.findViewById(R.id.epg_view);
        // Programs whose rating the parental control locks show an unlock button instead: the
        // first upcoming one that can be recorded is taken.
        String title = null;
        CardFragment card = null;
        for (View program : upcomingPrograms(epgView))
        {
            title = ((ScheduleItemViewData) program.getTag(1753576742)).getTitle();
            MediaJobsDriver.tapInside(epgView, program);
            app.run(30);
            card = (CardFragment) guide.getSupportFragmentManager().findFragmentByTag("TAG_CARD");
            assertNotNull("Tapping the program opened no card", card);
            assertEquals(title, ((TextView) card.getView().findViewById(R.id.title)).getText().toString());
            if (AppUnderTest.findShownText(card.getView(), "Rec") != null)
            {
                break;
            }
            card.closeAllCards();
            app.run(10);
        }

        AppUnderTest.tapText(card.getView(), "Rec");
        app.run(20);
        AppUnderTest.tapText(guide.getWindow().getDecorView(), CoreLocalizedStrings.SHOWCARD_RECORDING_BUTTON_LABEL_SAVE_NEW_RECORDING.get());
        final String recorded = title;
        final PvrService pvrService = card.pvrService;
        assertTrue("No recording of " + title + " was scheduled", app.runUntil(() -> isScheduled(pvrService, recorded), 20));
        app.run(10);
        Fragment shown = guide.getSupportFragmentManager().findFragmentByTag("TAG_CARD");
        assertEquals(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_RECORDING_EPISODE.get(),
                ((TextView) shown.getView().findViewById(R.id.status_label)).getText().toString());
    }

    private static boolean isScheduled(PvrService pvrService, String title)
    {
        for (PvrScheduledRecording recording : SCRATCHObservableUtil.capture(pvrService.onScheduledRecordingListUpdated()).get())
        {
            if (title.equals(recording.getTitle()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The shown programs of the grid that start in the future.
     */
    private static List<View> upcomingPrograms(ViewGroup epgView)
    {
        List<View> programs = new ArrayList<View>();
        for (int i = 0; i < epgView.getChildCount(); i++)
        {
            View child = epgView.getChildAt(i);
            if (child instanceof ScheduleItemView && child.isShown())
            {
                ScheduleItemViewData data = (ScheduleItemViewData) child.getTag(1753576742);
                if (data != null && !data.isNoAiring() && data.getStartDate().after(new Date()))
                {
                    programs.add(child);
                }
            }
        }
        return programs;
    }
}
