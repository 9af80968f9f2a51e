/*
 * Callback type narrowed to receive bootstrap configuration results.
 */
package ca.evtara.fiberemote.core.epg.operation.bootstrap;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchBootstrapConfigurationOperationCallback extends OperationCallback<FetchBootstrapConfigurationOperationResult> {}
