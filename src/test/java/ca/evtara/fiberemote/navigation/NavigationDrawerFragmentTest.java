package ca.evtara.fiberemote.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.main.GuideActivity;
import ca.evtara.fiberemote.main.HelpActivity;
import ca.evtara.fiberemote.main.HomeActivity;
import ca.evtara.fiberemote.main.OnDemandActivity;
import ca.evtara.fiberemote.main.RecordingActivity;
import ca.evtara.fiberemote.main.SettingsActivity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu button opens the drawer, and each section tapped in it opens that section's screen; the
 * tree has no Downloads screen, and its entry opens Home. Home opens from another section's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class NavigationDrawerFragmentTest
{
    @Test
    public void eachSectionOfTheDrawerOpensItsScreen() throws Exception
    {
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<String, Class<? extends Activity>>();
        screens.put("Guide", GuideActivity.class);
        screens.put("On Demand", OnDemandActivity.class);
        screens.put("Recordings", RecordingActivity.class);
        screens.put("Downloads", HomeActivity.class);
        screens.put("Settings", SettingsActivity.class);
        screens.put("Help", HelpActivity.class);
        screens.put("Home", HomeActivity.class);
        SectionScreens.openApp();
        Activity screen = SectionScreens.open(HomeActivity.newIntent(AppUnderTest.application()));
        Intent opened = null;
        for (Map.Entry<String, Class<? extends Activity>> section : screens.entrySet())
        {
            if (section.getKey().equals("Home"))
            {
                screen = SectionScreens.open(opened);
            }
            screen.findViewById(R.id.menu).performClick();
            SectionScreens.showFrames(screen);
            assertEquals(screens.keySet(), new HashSet<String>(AppUnderTest.texts(screen.findViewById(R.id.section_buttons_container))));
            SectionScreens.tap(screen, R.id.drawer_view, section.getKey());
            opened = SectionScreens.nextOpened();
            assertEquals(section.getKey(), section.getValue().getName(), opened.getComponent().getClassName());
        }
    }
}
