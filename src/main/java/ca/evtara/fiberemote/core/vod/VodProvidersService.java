/*
 * Exposes the whole VodProviderCollection as observable state data. It adds this to
 * single-provider lookup from VodProviderForIdService and to session configuration awareness.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.io.Serializable;

public interface VodProvidersService extends SessionConfigurationAware, VodProviderForIdService, Serializable
{
    public SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollection();
}
