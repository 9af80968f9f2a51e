package ca.evtara.fiberemote.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.HomeActivity;
import ca.evtara.fiberemote.main.RecordingActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu button opens the drawer, and a section tapped in it opens that section's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class NavigationDrawerFragmentTest
{
    @Test
    public void tappedSectionOfTheDrawerOpensItsScreen() throws Exception
    {
        SectionScreens.openApp();
        Activity home = SectionScreens.open(HomeActivity.newIntent(AppUnderTest.application()));

        home.findViewById(R.id.menu).performClick();
        SectionScreens.showFrames(home);
        SectionScreens.tap(home, R.id.drawer_view, "Recordings");

        Intent opened = SectionScreens.nextOpened();
        assertEquals(RecordingActivity.class.getName(), opened.getComponent().getClassName());
    }
}
