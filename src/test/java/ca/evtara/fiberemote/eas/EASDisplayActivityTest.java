package ca.evtara.fiberemote.eas;

import static org.junit.Assert.assertEquals;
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
import ca.evtara.fiberemote.core.eas.EASAlertInfo;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAudioResource;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAudioResourceImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASMessage;
import ca.evtara.fiberemote.main.GuideActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * While a channel plays, the app polls the web services for emergency alerts and fetches each one
 * it has not shown yet. Its screen opens only once an alert has stood for five seconds; under MOCKS
 * playback ends sooner, at the licence server's refusal, and that ends the polling. The alert's
 * screen plays its audio clips in turn; a clip that cannot be loaded is skipped for the next.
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

        // An alert with two clips, the first of which cannot be loaded: the second one is played.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost/eas/en.mp3"), new IOException("unreachable"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/eas/fr.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        app.open(EASDisplayActivity.class, EASDisplayActivity.newIntent(app.application(), new TwoClipsAlert()));
        assertEquals("The clip after the unloadable one was not played", DataSource.toDataSource("http://localhost/eas/fr.mp3"), players.get(players.size() - 1).getDataSource());
    }

    private static class TwoClipsAlert implements EASAlertInfo
    {
        @Override
        public List<EASMessage> getMessages()
        {
            return new ArrayList<>();
        }

        @Override
        public List<EASAudioResource> getAudioResources()
        {
            List<EASAudioResource> clips = new ArrayList<>();
            for (String url : new String[] {"http://localhost/eas/en.mp3", "http://localhost/eas/fr.mp3"})
            {
                EASAudioResourceImpl clip = new EASAudioResourceImpl();
                clip.setAudioUrl(url);
                clips.add(clip);
            }
            return clips;
        }
    }
}
