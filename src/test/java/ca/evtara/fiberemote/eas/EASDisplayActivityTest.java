package ca.evtara.fiberemote.eas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.consumption.ConsumptionActivity;
import ca.evtara.fiberemote.main.GuideActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * While a channel plays, the app polls the web services for emergency alerts and fetches each one
 * it has not shown yet. Its screen opens only once an alert has stood for five seconds; under MOCKS
 * playback ends sooner, at the licence server's refusal, and that ends the polling.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class EASDisplayActivityTest
{
    @Test
    public void theServedAlertIsFetchedDuringPlayback() throws Exception
    {
        AppUnderTest.startWebServices();
        MediaJobsDriver app = new MediaJobsDriver().start();
        FragmentActivity guide = app.open(GuideActivity.class, GuideActivity.newIntent(app.application())).get();
        app.run(20);
        View epgView = guide.findViewById(R.id.epg_view);
        MediaJobsDriver.tapInside(epgView, AppUnderTest.findShownText(epgView, "CH-34"));
        Intent played = AppUnderTest.awaitActivity(ConsumptionActivity.class, 10);
        assertNotNull("Tapping the channel started no playback", played);
        FragmentActivity player = app.open(ConsumptionActivity.class, played).get();
        app.run(30);
        // Playback over the mobile network waits for the user's consent, then plays from the start.
        MediaJobsDriver.tapText(player, "Enable Streaming");
        app.run(10);
        MediaJobsDriver.tapText(player, "Enable");
        assertTrue(app.runUntil(() -> MediaJobsDriver.allTexts(player).contains("Retry"), 20));
        MediaJobsDriver.tapText(player, "Retry");

        assertTrue(AppUnderTest.WEB_SERVICES_REQUESTS.toString(), app.runUntil(() -> AppUnderTest.WEB_SERVICES_REQUESTS.contains("GET /api/eas/v3/alerts/test-alert-1 -> 200"), 20));
    }
}
