/*
 * Exposes the observable state through which the current VodProviderCollection is published.
 */
package ca.evtara.fiberemote.vod;

import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;

public interface VodProvidersService
{
    SCRATCHObservableStateImpl<VodProviderCollection> getVodProviderUpdatedEvent();
}
