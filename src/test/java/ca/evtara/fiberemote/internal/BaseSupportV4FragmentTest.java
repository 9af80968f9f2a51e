package ca.evtara.fiberemote.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The onboarding coach marks: on a first run, Home shows the global step and then its own steps, one
 * at a time, each until the user taps it; the steps seen are kept, and Home opened again shows none.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class BaseSupportV4FragmentTest
{
    @Test
    public void coachMarksShowOneAfterAnotherUntilAllAreSeen() throws Exception
    {
        SectionScreens.openApp();
        SectionScreens.open(HomeActivity.newIntent(AppUnderTest.application()));
        List<String> titles = new ArrayList<String>();
        for (PopupWindow coachMark = latestCoachMark(); coachMark.isShowing() && titles.size() < 5; coachMark = latestCoachMark())
        {
            titles.add(AppUnderTest.texts(coachMark.getContentView()).get(0));
            AppUnderTest.click(coachMark.getContentView());
            AppUnderTest.runLooper(20);
        }
        assertEquals("[Recordings, Welcome!, Control your TV]", titles.toString());

        SectionScreens.open(HomeActivity.newIntent(AppUnderTest.application()));
        assertFalse(AppUnderTest.texts(latestCoachMark().getContentView()).toString(), latestCoachMark().isShowing());
    }

    private static PopupWindow latestCoachMark()
    {
        return shadowOf(AppUnderTest.application()).getLatestPopupWindow();
    }
}
