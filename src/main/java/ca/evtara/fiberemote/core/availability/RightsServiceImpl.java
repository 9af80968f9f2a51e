/*
 * Decides where content may play by checking its rights per TV service and network type.
 * Synchronous queries use the stored session configuration and the current network state.
 * networkAvailabilityResult instead combines a session-configuration observable with network-state
 * changes and maps each pair to a playable flag and a user message. In-home Wi-Fi is the one case
 * that, except for MOBILETV, also depends on a session-based DTH feature check.
 */
package ca.evtara.fiberemote.core.availability;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.authentication.connector.impl.DTHFeatureInHomeAvailabilityHelper;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityResult;
import ca.evtara.fiberemote.core.epg.entity.rights.Right;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class RightsServiceImpl implements RightsService
{
    /**
     * Null until newSessionConfigurationAvailable is called; every synchronous query that
     * dereferences it requires a session to have been provided first.
     */
    private SessionConfiguration                                 currentSessionConfiguration;
    /**
     * Feeds networkAvailabilityResult; it receives the same configurations as the field above,
     * plus a placeholder while a change is in progress.
     */
    private final SCRATCHObservableImpl<SessionConfiguration>    sessionConfiguration = new SCRATCHObservableImpl<>(true);
    protected final NetworkStateService                          networkStateService;
    private final DTHFeatureInHomeAvailabilityHelper             dthFeatureInHomeAvailabilityHelper;

    public RightsServiceImpl(NetworkStateService networkStateService, DTHFeatureInHomeAvailabilityHelper dthFeatureInHomeAvailabilityHelper)
    {
        this.networkStateService = networkStateService;
        this.dthFeatureInHomeAvailabilityHelper = dthFeatureInHomeAvailabilityHelper;
    }

    @Override
    public void prepareForSessionConfigurationChange()
    {
        // Publishes the shared no-session placeholder to observers but leaves
        // currentSessionConfiguration as it was, so synchronous queries keep using the previous
        // session until the new one arrives.
        sessionConfiguration.notifyEventIfChanged(NoSessionConfiguration.SHARED_INSTANCE);
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration newConfiguration)
    {
        currentSessionConfiguration = newConfiguration;
        sessionConfiguration.notifyEventIfChanged(newConfiguration);
    }

    @Override
    public SCRATCHObservable<NetworkAvailabilityResult> networkAvailabilityResult(final Rights rights)
    {

        // A new combined pair is built on each call, so every caller gets its own mapped
        // observable for the captured rights.
        SCRATCHObservableCombinePair<SessionConfiguration, NetworkStateChangeData> pair =  new SCRATCHObservableCombinePair<>(sessionConfiguration, networkStateService.onNetworkStateChanged());
        return pair.map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<SessionConfiguration, NetworkStateChangeData>,
                NetworkAvailabilityResult>()
        {

            @Override
            public NetworkAvailabilityResult apply(SCRATCHObservableCombinePair.PairValue<SessionConfiguration,
                    NetworkStateChangeData> input)
            {
                // The TV service always comes from the master TV account of the configuration
                // carried by the pair, not from currentSessionConfiguration.
                TvService tvService = input.first().getMasterTvAccount().getTvService();
                NetworkStateChangeData networkStateChangeData = input.second();
                NetworkType currentNetworkType = networkStateChangeData.getNewNetworkState().getNetworkType();
                
                // For a network type outside the four handled by isAvailableOnNetworkType, this
                // throws before a message is chosen.
                boolean canPlay = isAvailableOnNetworkType(tvService, rights, currentNetworkType);

                CoreLocalizedStrings message = CoreLocalizedStrings.BLANK;
                // When playback is blocked, the message suggests the next network that would allow
                // it. On mobile, out-of-home Wi-Fi is suggested before in-home Wi-Fi. On
                // out-of-home Wi-Fi, only in-home Wi-Fi is suggested. Otherwise it falls back to
                // the not-available message. UNKNOWN always gets the unknown-network message.
                switch (currentNetworkType)
                {
                    case IN_HOME_WIFI:
                        if(!canPlay)
                        {
                            message = getCannotPlayMessage(tvService);
                        }
                        break;
                    case OUT_OF_HOME_WIFI:
                        if (!canPlay)
                        {
                            if (isInHomeWifiAllowed(tvService, rights))
                            {
                                message = CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_IN_HOME_WIFI;
                            }
                            else
                            {
                                message = getCannotPlayMessage(tvService);
                            }
                        }
                        break;
                    case MOBILE:
                        if (!canPlay)
                        {
                            if (isOutOfHomeWifiAllowed(tvService, rights))
                            {
                                message =  CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_OUT_HOME_WIFI;
                            }
                            else if (isInHomeWifiAllowed(tvService, rights))
                            {
                                message =  CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_IN_HOME_WIFI;
                            }
                            else
                            {
                                message = getCannotPlayMessage(tvService);
                            }
                        }
                        break;
                    default:
                        message = CoreLocalizedStrings.CONSUMPTION_CANNOT_BE_PLAYED_CAUSE_UNKNOWN_NETWORK_STATE;
                        break;
                }
                
                return new NetworkAvailabilityResult(canPlay, message);
            }
        });
    }

    /**
     * A service that can pair with a receiver gets the TV-only message; otherwise the
     * not-subscribed message is used.
     */
    private CoreLocalizedStrings getCannotPlayMessage(TvService tvService)
    {
        boolean hasReceiverFeature = tvService.isFeatureAvailable(Feature.CAN_PAIR_WITH_A_RECEIVER);
        return hasReceiverFeature ? CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_TV_ONLY : CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_NOT_SUBSCRIBED;
    }

    /**
     * A null playable is never available.
     */
    public boolean isAvailableOnDevice(TvService tvService, Playable playable, NetworkType networkType)
    {
        return playable != null
                && isAvailableOnNetworkType(tvService, playable.getRights(), networkType);
    }

    @Override
    public boolean isAvailableOnNetworkType(TvService tvService, Rights rights, NetworkType networkType)
    {
        // Null rights give false for every network type, and UNKNOWN is always false.
        boolean result = false;
        if (rights != null)
        {
            switch (networkType)
            {
                case UNKNOWN:
                    result = false;
                    break;
                case IN_HOME_WIFI:
                    result = isInHomeWifiAllowed(tvService, rights);
                    break;
                case OUT_OF_HOME_WIFI:
                    result = isOutOfHomeWifiAllowed(tvService, rights);
                    break;
                case MOBILE:
                    result = isCellularAllowed(tvService, rights);
                    break;
                default:
                    // Any other value, for example STB, is rejected with an exception rather than
                    // treated as unavailable.
                    throw new RuntimeException("Unexpected network type: " + networkType);

            }
        }
        return result;
    }

    @Override
    public boolean isAvailableOnDeviceForAtLeastOneNetworkState(TvService tvService, Rights rights)
    {
        // Unlike isAvailableOnNetworkType, there is no null check here, so rights must be
        // non-null. The in-home check also needs currentSessionConfiguration for non-MOBILETV
        // services.
        return isCellularAllowed(tvService, rights) || isOutOfHomeWifiAllowed(tvService, rights) || isInHomeWifiAllowed(tvService, rights);
    }

    @Override
    public boolean isCurrentlyPlayableOnDevice(Playable playable)
    {
        TvService tvService = currentSessionConfiguration.getMasterTvAccount().getTvService();
        // Uses the network state at call time; the result does not update when the network
        // changes.
        return isAvailableOnDevice(tvService, playable, networkStateService.getCurrentNetworkState().getNetworkType());
    }

    @Override
    public boolean isCurrentlyPlayableOnDevice(Rights rights)
    {
        boolean result;
        if(rights == null)
        {
            result = false;
        }
        else
        {
            TvService tvService = currentSessionConfiguration.getMasterTvAccount().getTvService();
            result = isAvailableOnNetworkType(tvService, rights, networkStateService.getCurrentNetworkState().getNetworkType());
        }
        
        return result;
    }


    @Override
    public NetworkType getMinimalNetworkTypeToBePlayable(Rights rights)
    {
        NetworkType networkType;
        if(rights == null)
        {
            networkType = null;
        }
        else
        {
            TvService tvService = currentSessionConfiguration.getMasterTvAccount().getTvService();
            networkType = getMinimalNetworkTypeToBePlayable(tvService, rights);
        }
        
        return networkType;
    }

    private NetworkType getMinimalNetworkTypeToBePlayable(TvService tvService, Rights rights)
    {
        // Tests networks from most to least permissive, so the first allowed one wins. Rights for
        // out-of-home and in-home Wi-Fi but not mobile give OUT_OF_HOME_WIFI. Rights for none of
        // the three give STB.
        return rights == null ? NetworkType.UNKNOWN : isCellularAllowed(tvService, rights) ? NetworkType.MOBILE : isOutOfHomeWifiAllowed(tvService, rights) ? NetworkType.OUT_OF_HOME_WIFI : isInHomeWifiAllowed(tvService, rights) ? NetworkType.IN_HOME_WIFI : NetworkType.STB;
    }

    private boolean isInHomeWifiAllowed(TvService tvService, Rights rights)
    {
        boolean inHomeWifiAllowed;
        // MOBILETV relies on the right alone. Every other service must also pass the DTH in-home
        // availability check on the current session configuration.
        if(tvService == TvService.MOBILETV)
        {
            inHomeWifiAllowed = rights.hasRight(Right.PLAYABLE, tvService, NetworkType.IN_HOME_WIFI);
        }
        else
        {
            inHomeWifiAllowed = rights.hasRight(Right.PLAYABLE, tvService, NetworkType.IN_HOME_WIFI)
                    && dthFeatureInHomeAvailabilityHelper.hasFeatureInHomeAvailability(currentSessionConfiguration);
        }
        
        return inHomeWifiAllowed;
    }

    private boolean isOutOfHomeWifiAllowed(TvService tvService, Rights rights)
    {
        return rights.hasRight(Right.PLAYABLE, tvService, NetworkType.OUT_OF_HOME_WIFI);
    }

    private boolean isCellularAllowed(TvService tvService, Rights rights)
    {
        return rights.hasRight(Right.PLAYABLE, tvService, NetworkType.MOBILE);
    }
}
