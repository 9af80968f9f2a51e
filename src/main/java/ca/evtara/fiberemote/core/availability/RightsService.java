/*
 * Answers whether content with given rights can be played on this device, for the current or a
 * given network type and TV service. It also reports the least restrictive network type that
 * allows playback. Because it is session-configuration aware, it follows session configuration
 * changes.
 */
package ca.evtara.fiberemote.core.availability;

import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityResult;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface RightsService extends SessionConfigurationAware
{
    /**
     * Yields a result that is recomputed as the session or network state changes, pairing a
     * playable flag with a message.
     */
    SCRATCHObservable<NetworkAvailabilityResult> networkAvailabilityResult(Rights rights);

    boolean isCurrentlyPlayableOnDevice(Playable playable);

    boolean isCurrentlyPlayableOnDevice(Rights rights);

    boolean isAvailableOnNetworkType(TvService tvService, Rights rights, NetworkType networkType);

    boolean isAvailableOnDeviceForAtLeastOneNetworkState(TvService tvService, Rights rights);

    NetworkType getMinimalNetworkTypeToBePlayable(Rights rights);
}
