package ca.evtara.fiberemote.consumption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.main.GuideActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Live playback on the phone: a channel tapped in the guide's channel bar, with the phone as the
 * device to watch on, opens the player; once streaming over mobile data is allowed, the player
 * starts a playback session and registers the device with the licence (ACC) server of the settings;
 * that server refuses (the web services stand-in's), and the player's error is shown with a retry.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class ConsumptionActivityTest
{
    @Test
    public void channelTappedInTheGuidePlaysUntilTheLicenceServerRefusesTheDevice() throws Exception
    {
        AppUnderTest.startWebServices();
        final MediaJobsDriver app = new MediaJobsDriver().start();
        FragmentActivity guide = app.open(GuideActivity.class, GuideActivity.newIntent(app.application())).get();
        app.run(20);
        View epgView = guide.findViewById(R.id.epg_view);
        View channel = AppUnderTest.findShownText(epgView, "CH-34");
        assertNotNull(MediaJobsDriver.texts(guide).toString(), channel);
        MediaJobsDriver.tapInside(epgView, channel);

        Intent played = AppUnderTest.waitForStartedActivity(30);
        assertNotNull("Tapping the channel started no activity", played);
        assertEquals(ConsumptionActivity.class.getName(), played.getComponent().getClassName());
        final FragmentActivity player = app.open(ConsumptionActivity.class, played).get();
        app.run(30);
        MediaJobsDriver.tapText(player, "Enable Streaming");
        app.run(10);
        MediaJobsDriver.tapText(player, "Enable");

        // 121: the player SDK's device registration failed; the licence server refused it.
        String shownError = "An error occurred. Please try again later. (1009j/121)";
        assertTrue("No player error shown", app.runUntil(() -> MediaJobsDriver.allTexts(player).stream().anyMatch(text -> text.startsWith(shownError)), 20));
        assertTrue(MediaJobsDriver.allTexts(player).contains("Retry"));
        assertTrue(AppUnderTest.WEB_SERVICES_REQUESTS.toString(), AppUnderTest.WEB_SERVICES_REQUESTS.stream().anyMatch(request -> request.startsWith("GET /acc/client/register?")));
        assertFalse(player.isFinishing());

        // A VOD asset that cannot be fetched leaves the player open.
        FragmentActivity vodPlayer = app.open(ConsumptionActivity.class, ConsumptionActivity.newIntent(app.application(), new Route("fonse://consumption/vodAsset/UNKNOWN-ASSET"))).get();
        app.run(30);
        assertFalse(vodPlayer.isFinishing());
    }

}
