package ca.evtara.fiberemote.core.watchon.device.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.MobilePlatform;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackPolicyImpl;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackSessionImpl;
import ca.evtara.fiberemote.core.playback.service.parameter.PlayableImpl;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.UpdatableInMemoryApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.ui.dynamic.ErrorPagePlaceholder;
import ca.evtara.fiberemote.core.watchon.device.PlaybackErrorHandler;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * What the player's error page tells the user when the player stops: a player (IMC) error shows
 * its code and the troubleshooting link with a retry, one code has its own text on Android, and
 * the player's own message is added only in debug. A stop inside a playback policy is retried
 * when that policy ends.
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

    @Test
    public void stopInsideAPolicyIsRetriedWhenThePolicyEnds()
    {
        // A 10:00-12:00 policy, stopped at 11:59, with no random delay.
        preferences.putInt(FonseApplicationPreferenceKeys.PLAYBACK_RETRY_RANDOM_RANGE_MIN_MS, 0);
        preferences.putInt(FonseApplicationPreferenceKeys.PLAYBACK_RETRY_RANDOM_RANGE_MAX_MS, 0);
        PlaybackPolicyImpl policy = new PlaybackPolicyImpl();
        policy.setStartTime(new Date(TimeUnit.HOURS.toMillis(10)));
        policy.setEndTime(new Date(TimeUnit.HOURS.toMillis(12)));
        PlaybackSessionImpl session = new PlaybackSessionImpl("account");
        session.setPolicies(Collections.<PlaybackPolicy>singletonList(policy));
        final List<Long> delays = new ArrayList<>();
        DateProvider at1159 = () -> new Date(TimeUnit.HOURS.toMillis(12) - TimeUnit.MINUTES.toMillis(1));
        PlaybackRetrySchedulerImpl scheduler = new PlaybackRetrySchedulerImpl(at1159, () -> new SCRATCHTimer()
        {
            @Override
            public void schedule(SCRATCHTimerCallback callback, long delayMilli)
            {
                delays.add(delayMilli);
            }

            @Override
            public void cancel()
            {
            }
        }, preferences);

        scheduler.scheduleRetryStartPlayable(session, new PlayableImpl("service", "asset", "Channel", PlaybackSessionType.CHANNEL, false, "provider"));

        assertEquals(Collections.singletonList(TimeUnit.MINUTES.toMillis(1)), delays);
    }
}
