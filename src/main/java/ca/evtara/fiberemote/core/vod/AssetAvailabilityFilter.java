/*
 * Decides whether a VodAsset is available by handing it to a PlayableAvailabilityFilter, which is
 * built once from the session configuration, network state, preferences, rights and authentication
 * services and then reused for every check. The delegate's answer is returned unchanged.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.PlayableAvailabilityFilter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

public class AssetAvailabilityFilter implements Filter<VodAsset>
{

    private final PlayableAvailabilityFilter playableAvailabilityFilter;

    public AssetAvailabilityFilter(SessionConfiguration currentSessionConfiguration, NetworkStateService networkStateService,
            ApplicationPreferences applicationPreferences, RightsService rightsService, AuthenticationService authenticationService)
    {
        // The delegate is built here and never replaced, so the services given at construction
        // stay in effect for every later call.
        playableAvailabilityFilter = new PlayableAvailabilityFilter(currentSessionConfiguration, networkStateService, applicationPreferences,
                rightsService, authenticationService);
    }

    @Override
    public boolean passesFilter(VodAsset object)
    {
        boolean result = playableAvailabilityFilter.passesFilter(object);
        
        return result;
    }
}
