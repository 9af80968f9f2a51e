package ca.evtara.fiberemote.core.epg.operation.bootstrap;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

/**
 * Single-method contract for creating an asynchronous operation that yields BootstrapData.
 */
public interface FetchBootstrapConfigurationOperationFactory {
    SCRATCHOperation<BootstrapData> createNewBootstrapConfiguration();
}
