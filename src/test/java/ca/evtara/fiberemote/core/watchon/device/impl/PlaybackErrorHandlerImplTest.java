package ca.evtara.fiberemote.core.watchon.device.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.MobilePlatform;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.UpdatableInMemoryApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.ui.dynamic.ErrorPagePlaceholder;
import ca.evtara.fiberemote.core.watchon.device.PlaybackErrorHandler;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import org.junit.Test;

/**
 * What the player's error page tells the user when the player stops: a player (IMC) error shows
 * its code and the troubleshooting link with a retry, one code has its own text on Android, and
 * the player's own message is added only in debug.
 */
public class PlaybackErrorHandlerImplTest
{
    private final FonseApplicationPreferences preferences = new FonseApplicationPreferences(new SerializableStandIn<ApplicationPreferences>()
    {
        @Override
        protected ApplicationPreferences doReadResolve()
        {
            return null;
        }
    }, new UpdatableInMemoryApplicationPreferenceStoreLayer("test"));

    private ErrorPagePlaceholder errorPageFor(MobilePlatform platform, PlaybackErrorHandler.PlayableStoppedError error, int code, String message)
    {
        PlaybackErrorHandlerImpl handler = new PlaybackErrorHandlerImpl(null, null, null, null, null, null, preferences, platform, null, null, null);
        handler.processError(error, code, message);
        return SCRATCHObservableUtil.capture(handler.stopPlayable()).get();
    }

    @Test
    public void playerErrorShowsItsCodeAndTheHelpLinkWithARetry()
    {
        preferences.putString(FonseApplicationPreferenceKeys.HELP_URL_TROUBLESHOOTING_PLAYER_ERROR_EN, "http://help.example/player");

        ErrorPagePlaceholder page = errorPageFor(MobilePlatform.ANDROID, PlaybackErrorHandler.PlayableStoppedError.CYTETOR, 121, "device registration failed");

        assertEquals(CoreLocalizedStrings.APP_PLAYBACK_ERROR.get(), page.getTitle());
        assertEquals(CoreLocalizedStrings.PLAYBACK_ERROR_VIDEO_PLAYER.getFormatted(121, "http://help.example/player"), page.getDescription());
        assertNotNull("A player error offers a retry", page.getButton());
    }

    @Test
    public void playerMessageIsAddedInDebugOnlyAndCode141HasItsOwnTextOnAndroid()
    {
        String generic = CoreLocalizedStrings.PLAYBACK_ERROR_VIDEO_PLAYER.getFormatted(140, "");
        assertEquals(generic, errorPageFor(MobilePlatform.ANDROID, PlaybackErrorHandler.PlayableStoppedError.CYTETOR, 140, "no license").getDescription());

        preferences.putBoolean(FonseApplicationPreferenceKeys.DEBUG_SHOW_CYTETOR_ERROR_MESSAGE, true);
        assertEquals(generic + "\nno license", errorPageFor(MobilePlatform.ANDROID, PlaybackErrorHandler.PlayableStoppedError.CYTETOR, 140, "no license").getDescription());

        assertEquals(CoreLocalizedStrings.PLAYBACK_ERROR_CYTETOR_CHROMECAST_CODE_141.get(),
                errorPageFor(MobilePlatform.ANDROID, PlaybackErrorHandler.PlayableStoppedError.CYTETOR, 141, "no license").getDescription());
        assertEquals(CoreLocalizedStrings.PLAYBACK_ERROR_CYTETOR_AIRPLAY_CODE_141.get(),
                errorPageFor(MobilePlatform.IOS, PlaybackErrorHandler.PlayableStoppedError.CYTETOR, 141, "no license").getDescription());

        ErrorPagePlaceholder unknown = errorPageFor(MobilePlatform.ANDROID, PlaybackErrorHandler.PlayableStoppedError.UNKNOWN, 0, null);
        assertEquals(CoreLocalizedStrings.PLAYBACK_ERROR_UNKNOWN.get(), unknown.getDescription());
        assertNull("An unknown stop offers no retry", unknown.getButton());
    }
}
