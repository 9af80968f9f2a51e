/*
 * Contract for an operation that produces a bootstrap configuration result, with a typed callback
 * setter and a factory for new instances.
 */
package ca.evtara.fiberemote.core.epg.operation.bootstrap;

import ca.evtara.fiberemote.core.operation.Operation;

public interface FetchBootstrapConfigurationOperation extends Operation<FetchBootstrapConfigurationOperationResult> {

    void setCallback(FetchBootstrapConfigurationOperationCallback callback);

    public interface Factory {
        FetchBootstrapConfigurationOperation createNew();
    }
}
