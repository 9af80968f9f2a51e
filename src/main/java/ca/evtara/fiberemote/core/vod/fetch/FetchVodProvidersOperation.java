/*
 * Declares a SCRATCHOperation, not an Operation, that produces a VodProviderCollection, and a
 * factory that creates one for each TvAccount.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface FetchVodProvidersOperation extends SCRATCHOperation<VodProviderCollection> {
    public interface Factory {
        FetchVodProvidersOperation createNew(TvAccount tvAccount);
    }
}
