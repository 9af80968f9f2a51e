package ca.evtara.fiberemote.eas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.eas.EASAlertInfo;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAudioResource;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASMessage;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASMessageMapper;

import com.dralanor.scratch.SCRATCHConfiguration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An emergency alert interrupts playback: its screen shows the title and description of each
 * message, and the close button ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class EASDisplayActivityTest
{
    @Test
    public void showsTheAlertMessagesUntilClosed() throws Exception
    {
        AppUnderTest.startFromLauncher();
        final EASMessage message = new EASMessageMapper().mapObject(SCRATCHConfiguration.createNewJsonParser().parse(
                "{\"localeCode\":\"en\",\"title\":\"Tornado warning\",\"description\":\"Take shelter now.\"}"));
        EASAlertInfo alert = new EASAlertInfo()
        {
            @Override
            public List<EASMessage> getMessages()
            {
                return Collections.singletonList(message);
            }

            @Override
            public List<EASAudioResource> getAudioResources()
            {
                return Collections.emptyList();
            }
        };

        Activity eas = Robolectric.buildActivity(EASDisplayActivity.class, EASDisplayActivity.newIntent(AppUnderTest.application(), alert)).setup().get();
        AppUnderTest.runLooper(3);

        List<String> texts = AppUnderTest.shownTexts(eas.findViewById(R.id.alertsContainer));
        assertEquals(Arrays.asList("Tornado warning", "Take shelter now."), texts);
        eas.findViewById(R.id.closeButton).performClick();
        assertTrue(eas.isFinishing());
    }
}
