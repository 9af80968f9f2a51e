/*
 * Looks up a single VOD provider by provider id and sub-provider id and delivers it as observable
 * state data rather than as a direct value.
 */
package ca.evtara.fiberemote.core.vod;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.io.Serializable;

public interface VodProviderForIdService extends Serializable
{

    public SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> vodProviderForId(String vodProviderId, String vodSubProviderId);
}
