/*
 * Decides whether a playback policy may be played now by chaining three checks. The policy must
 * not be under regional blackout, ParentalControlService must report it unlocked, and the current
 * network type must be allowed by the policy's availabilities. Each failing check records a Reason
 * in a shared field, which callers read through getReason after enforce returns false. That field
 * is written only on failure and never cleared, so its value is meaningful only right after a
 * false result.
 */
package ca.evtara.fiberemote.playback.service;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicy;

import java.util.List;

public class PlaybackPoliciesEnforcer
{
    private final ParentalControlService parentalControlService;
    private final NetworkStateService networkStateService;

    private Reason reason;
    
    public PlaybackPoliciesEnforcer(ParentalControlService parentalControlService, NetworkStateService networkStateService)
    {
        this.parentalControlService = parentalControlService;
        this.networkStateService = networkStateService;
    }

    public boolean enforce(PlaybackPolicy playbackPolicy)
    {
        // The && chain short-circuits in this order, so only the first failing check runs and sets
        // the reason; for a blacked-out policy neither the parental service nor the network
        // service is consulted.
        return !isRegionalBlackout(playbackPolicy)
                && isParentalControlUnlocked(playbackPolicy)
                && isValidNetworkState(playbackPolicy);
    }

    private boolean isValidNetworkState(PlaybackPolicy playbackPolicy)
    {
        boolean isValidNetworkState = true;

        boolean canPlayInHomeWifi = playbackPolicy.getAvailabilities().isInHomeWifi();
        boolean canPlayOutOfHomeWifi = playbackPolicy.getAvailabilities().isOutOfHomeWifi();
        boolean canPlayCellular = playbackPolicy.getAvailabilities().isCellular();
        
        // When all three networks are allowed, the current network is never queried, so even an
        // UNKNOWN network passes.
        if (canPlayInHomeWifi && canPlayOutOfHomeWifi && canPlayCellular)
        {
            isValidNetworkState = true;
        }
        else
        {
            NetworkType networkType = networkStateService.getCurrentNetworkState().getNetworkType();
            // Example: a policy allowing in-home Wi-Fi and cellular but not out-of-home Wi-Fi
            // gives false and NETWORK_STATE while on OUT_OF_HOME_WIFI, yet passes on MOBILE.
            switch (networkType)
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
                // UNKNOWN fails outright; it is reached only when at least one network is
                // disallowed by the policy.
                case UNKNOWN:
                    isValidNetworkState = false;
                    break;
                    
                case MOBILE:
                    if (!canPlayCellular)
                    {
                        isValidNetworkState = false;
                    }
                    break;
            }
        }
        
        if (!isValidNetworkState)
        {
            reason = Reason.NETWORK_STATE;
        }
        
        return isValidNetworkState;
    }
    
    private boolean isParentalControlUnlocked(PlaybackPolicy playbackPolicy)
    {
        boolean isUnlocked = parentalControlService.isUnlockedFor(getParentalControlUnlockParameters(playbackPolicy));
        if (!isUnlocked)
        {
            reason = Reason.PARENTAL_LOCK;
        }
        return isUnlocked;
    }

    /**
     * The anonymous parameters read the policy on each getter call instead of copying values up
     * front.
     */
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
                // Falls back to the asset id when the program id is blank, for example program id
                // "" and asset id "X" give "X"; if both are blank, the asset id is returned as is.
                String programId = playbackPolicy.getProgramId();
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
        boolean blackout = false;
        if (playbackPolicy.isRegionalBlackout())
        {
            reason = Reason.BLACK_OUT;
            blackout = true;
        }
        return blackout;
    }

    /**
     * Returns null until some check has failed on this instance, and otherwise the reason from the
     * most recent failing check.
     */
    public Reason getReason()
    {
        return reason;
    }

}
