package ca.evtara.fiberemote.internal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.consumption.ConsumptionActivity;
import ca.evtara.fiberemote.core.MutableStringAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.main.GuideActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Feedback: back in the guide from watching on the phone, the app asks how the user enjoys it;
 * "Could be better" opens the form, and Send closes it and sends what was typed, named or
 * anonymously (the form's switch), to the stats web service of the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class FeedbackDialogFragmentTest
{
    @Test
    public void feedbackSentFromTheFormReachesTheStatsService() throws Exception
    {
        AppUnderTest.startWebServices();
        MediaJobsDriver app = new MediaJobsDriver().start();
        ActivityController<GuideActivity> guide = app.open(GuideActivity.class, GuideActivity.newIntent(app.application()));
        app.run(20);

        sendFeedback(app, guide, "Named: the guide scrolls slowly", false);
        ApplicationPreferences preferences = EnvironmentFactory.currentServiceFactory.provideApplicationPreferences();
        // Once feedback is sent it is not asked again; a tester clears that, as the admin screen does.
        preferences.putString(FonseApplicationPreferenceKeys.FEEDBACK_DO_NOT_DISTURB_EXPIRATION_IN_MILLIS_PREFERENCE_KEY, "0");
        sendFeedback(app, guide, "Anonymous: the remote lags", true);

        URL feedback = new URL(new MutableStringAdapterFromApplicationPreferences(preferences, FonseApplicationPreferenceKeys.WS_BASEURL_STATS_SERVICE_V3).getValue() + "/feedback");
        assertTrue(app.runUntil(() -> AppUnderTest.WEB_SERVICES_REQUESTS.stream().filter(("POST " + feedback.getPath() + " -> 204")::equals).count() == 2, 10));
        String kept;
        try (InputStream in = feedback.openStream())
        {
            kept = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(kept, kept.contains("{\"review\":\"Named: the guide scrolls slowly\",\"contact\":{\"answerAuthorized\":true}"));
        assertTrue(kept, kept.contains("{\"review\":\"Anonymous: the remote lags\",\"contact\":{\"answerAuthorized\":false}"));
    }

    /**
     * Plays a channel from the guide on the phone, goes back to the guide, and answers the prompt
     * with the form.
     */
    private static void sendFeedback(MediaJobsDriver app, ActivityController<GuideActivity> guide, String text, boolean anonymous)
            throws InterruptedException
    {
        View epgView = guide.get().findViewById(R.id.epg_view);
        MediaJobsDriver.tapInside(epgView, AppUnderTest.findShownText(epgView, "CH-34"));
        Intent played = AppUnderTest.waitForStartedActivity(30);
        assertNotNull("Tapping the channel started no activity", played);
        guide.pause();
        ActivityController<ConsumptionActivity> player = Robolectric.buildActivity(ConsumptionActivity.class, played).setup();
        guide.stop();
        app.run(30);

        player.get().onBackPressed();
        player.pause();
        guide.restart().resume();
        player.stop().destroy();
        app.run(20);
        MediaJobsDriver.tapText(guide.get(), "Could be better");
        app.run(10);
        FeedbackDialogFragment form = (FeedbackDialogFragment) guide.get().getSupportFragmentManager().findFragmentByTag("TAG_FEEDBACK_DIALOG");
        ((EditText) form.getDialog().findViewById(R.id.metaFeedbackDialog_inputText)).setText(text);
        if (anonymous)
        {
            AppUnderTest.click(form.getDialog().findViewById(R.id.metaFeedbackDialog_checkbox));
        }
        MediaJobsDriver.tapText(guide.get(), "Send feedback");
        app.run(20);
        assertNull(guide.get().getSupportFragmentManager().findFragmentByTag("TAG_FEEDBACK_DIALOG"));
    }
}
