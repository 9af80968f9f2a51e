/*
 * Decides whether a recorded recording counts as available for playback by wrapping a
 * PlayableAvailabilityFilter built from the session, network, preference, rights and
 * authentication services passed in.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.PlayableAvailabilityFilter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;

public class PvrAvailabilityFilter implements Filter<PvrRecordedRecording>
{
    private final PlayableAvailabilityFilter playableAvailabilityFilter;

    public PvrAvailabilityFilter(SessionConfiguration currentSessionConfiguration, NetworkStateService networkStateService,
                                 ApplicationPreferences applicationPreferences, RightsService rightsService,
                                 AuthenticationService authenticationService)
    {
        playableAvailabilityFilter = new PlayableAvailabilityFilter(currentSessionConfiguration, networkStateService, applicationPreferences,
                rightsService, authenticationService);
    }

    @Override
    public boolean passesFilter(PvrRecordedRecording object)
    {
        // When the wrapped filter is inactive, every recording passes. When it is active, a
        // recording needs a non-blank nPVR token and must also pass the wrapped filter, so a blank
        // token rejects it before the wrapped filter is consulted.
        return !playableAvailabilityFilter.isFilterActive() || (!StringUtils.isBlank(object.getNpvrToken()) && playableAvailabilityFilter.passesFilter(object));
    }
}
