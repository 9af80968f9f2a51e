/*
 * Filters playables by whether their rights allow playback on the device's current network, but
 * only while the availability choice is PHONE_ONLY. The filter creates and attaches its own
 * VodStoreFilterAvailability from the session, preferences and active TV account, and reads its
 * value on every call to passesFilter.
 */
package ca.evtara.fiberemote.core.filters;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.core.dynamiccontent.filters.VodStoreFilterAvailability;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

public class PlayableAvailabilityFilter implements Filter<Playable>
{
    private final SessionConfiguration currentSessionConfiguration;
    private final NetworkStateService networkStateService;
    private final VodStoreFilterAvailability vodStoreFilterAvailability;
    private final RightsService rightsService;

    public PlayableAvailabilityFilter(SessionConfiguration currentSessionConfiguration,
            NetworkStateService networkStateService, ApplicationPreferences applicationPreferences, RightsService rightsService,
            AuthenticationService authenticationService)
    {
        this.currentSessionConfiguration = currentSessionConfiguration;
        this.networkStateService = networkStateService;
        this.rightsService = rightsService;

        vodStoreFilterAvailability =  new VodStoreFilterAvailability(currentSessionConfiguration, applicationPreferences,
                authenticationService.currentActiveTvAccountInfo());
        vodStoreFilterAvailability.attach();
    }

    @Override
    public boolean passesFilter(Playable playable)
    {
        // Defaults to passing, so a playable without rights always passes, and so does any
        // playable while the filter is inactive.
        boolean result = true;
        Rights rights = playable.getRights();
        if (rights != null && isFilterActive())
        {
            // If there are not rights to currently be available or there are not network state information currently
            // the show won't be available so we filter it out
            NetworkState networkState = networkStateService.getCurrentNetworkState();
            // Fails when no network state or network type is known, or when the rights service
            // says the master account's TV service cannot play these rights on that network type.
            // For example, with PHONE_ONLY and no current network state, every playable that has
            // rights is filtered out.
            if (networkState == null || networkState.getNetworkType() == null || !rightsService.
                    isAvailableOnNetworkType(currentSessionConfiguration.getMasterTvAccount().getTvService(), rights, networkState.getNetworkType()))
            {
                result = false;
            }
        }
        return result;
    }

    public boolean isFilterActive()
    {
        // Active only for PHONE_ONLY; any other availability value lets every playable through.
        return vodStoreFilterAvailability.getValue() == AssetAvailabilityOption.PHONE_ONLY;
    }
}
