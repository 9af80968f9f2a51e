/*
 * Decides whether a playable item may start by checking its playback policy against a regional
 * blackout, parental control and the current network, then whether the consumption onboarding has
 * been seen. enforceForPlayback runs these checks in that order and stops at the first failure.
 * Each failing check writes its Reason into one shared field, which getReason returns. The field
 * is never cleared when a check passes, so getReason only describes a refusal when read right
 * after a call that returned false.
 */
package ca.evtara.fiberemote.core.playback.service;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import java.util.List;

/**
 * {@link PlaybackPoliciesEnforcer} is a service that aggregates business logic to determine if a playable item can be
 * played; the {@link Reason} of the last refusal is available through {@link #getReason()}.
 *
 */
public class PlaybackPoliciesEnforcer
{

    /**
     * The last refusal cause: null until the first refusal, and left unchanged by later successful
     * calls.
     */
    private Reason                 reason;
    private final ParentalControlService parentalControlService;
    private final NetworkStateService    networkStateService;
    private final ApplicationPreferences applicationPreferences;

    public PlaybackPoliciesEnforcer(ParentalControlService parentalControlService, NetworkStateService networkStateService, ApplicationPreferences applicationPreferences)
    {
        this.parentalControlService = parentalControlService;
        this.networkStateService = networkStateService;
        this.applicationPreferences = applicationPreferences;
    }

    /**
     * Returns whether a player is authorized to start playback of the content.<br>
     * <b>Note:</b> a regional blackout takes precedence over the other checks.
     */
    private boolean enforce(final PlaybackPolicy playbackPolicy)
    {
        // Evaluation stops at the first failing check, so reason names the earliest one. For
        // example, a blacked-out item that is also parental-locked reports BLACK_OUT, and parental
        // control is never queried.
        return !isRegionalBlackout(playbackPolicy) &&
               !isPlaybackBlockedByParentalControl(playbackPolicy) &&
               isValidNetworkState(playbackPolicy);
    }

    /**
     * Returns whether playback is authorized by the policies and the consumption tutorial has been seen.
     */
    public boolean enforceForPlayback(final PlaybackPolicy playbackPolicy)
    {
        // The tutorial check runs only when every policy check passes, so TUTORIAL_SHOWN is
        // reported only for content that would otherwise play.
        return enforce(playbackPolicy) && isConsumptionTutorialSeen();
    }

    private boolean isValidNetworkState(final PlaybackPolicy playbackPolicy)
    {
        // @formatter:off
        boolean isValidNetworkState = true;
        final boolean canPlayInHomeWifi = playbackPolicy.getAvailabilities().isInHomeWifi();
        final boolean canPlayOutOfHomeWifi = playbackPolicy.getAvailabilities().isOutOfHomeWifi();
        final boolean canPlayCellular = playbackPolicy.getAvailabilities().isCellular();

        // When the policy allows all three network types, the current network is never queried, so
        // even an UNKNOWN network passes.
        if (canPlayInHomeWifi && canPlayOutOfHomeWifi && canPlayCellular)
        {
            isValidNetworkState = true;
        }
        else
        {
            // Only the case for the current network type is tested. For example, a policy barring
            // cellular still passes on in-home wifi.
            final NetworkType networkType = networkStateService.getCurrentNetworkState().getNetworkType();
            switch(networkType)
            {
                case IN_HOME_WIFI:
                    if (!canPlayInHomeWifi)
                    {
                        isValidNetworkState = false;
                    }
                    break;
                case OUT_OF_HOME_WIFI:
                    if (!canPlayOutOfHomeWifi)
                    {
                        isValidNetworkState = false;
                    }
                    break;
                // An unknown network refuses playback whenever the policy disallows at least one
                // network type.
                case UNKNOWN:
                    isValidNetworkState = false;
                    break;
                case MOBILE:
                    if (!canPlayCellular)
                    {
                        isValidNetworkState = false;
                    }
                    break;
                // Any other network type passes.
                default:
                    // leave isValidNetworkState as-is
                    break;
            }
        }
        // @formatter:on
        if (!isValidNetworkState)
        {
            reason = Reason.NETWORK_STATE;
        }
        return isValidNetworkState;
    }

    private boolean isPlaybackBlockedByParentalControl(final PlaybackPolicy playbackPolicy)
    {
        // The lock configuration is computed on each call from the policy's rating, advisories and
        // lock identifier.
        final boolean isBlocked = parentalControlService.getLockConfiguration(getParentalControlUnlockParameters(playbackPolicy)).isPlaybackBlocked();
        if (isBlocked)
        {
            reason = Reason.PARENTAL_LOCK;
        }
        return isBlocked;
    }

    private ParentalControlUnlockParameters getParentalControlUnlockParameters(final PlaybackPolicy playbackPolicy)
    {
        return new ParentalControlUnlockParameters()
        {

            @Override
            public String getRatingIdentifier()
            {
                return playbackPolicy.getRatingIdentifier();
            }

            @Override
            public List<String> getAdvisoryIdentifiers()
            {
                return playbackPolicy.getAdvisories();
            }

            @Override
            public String getLockIdentifier()
            {
                String programId = playbackPolicy.getProgramId();
                // Falls back to the asset id when the program id is blank. For example, program id
                // "" with asset id "X" locks on "X".
                if (StringUtils.isBlank(programId))
                {
                    programId = playbackPolicy.getAssetId();
                }
                return programId;
            }
        };
    }

    private boolean isRegionalBlackout(PlaybackPolicy playbackPolicy)
    {
        boolean isBlackedOut = false;
        if (playbackPolicy.isRegionalBlackout())
        {
            reason = Reason.BLACK_OUT;
            isBlackedOut = true;
        }
        return isBlackedOut;
    }

    private boolean isConsumptionTutorialSeen()
    {
        // The preference is read on every call, so marking the onboarding as seen takes effect at
        // the next check.
        final boolean isSeen = applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING);
        if (!isSeen)
        {
            reason = Reason.TUTORIAL_SHOWN;
        }
        return isSeen;
    }

    public Reason getReason()
    {
        return reason;
    }
}
