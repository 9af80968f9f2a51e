/*
 * Holds the configuration JSON node of a bootstrap fetch. The static creator marks the result
 * executed and stores the node. The no-argument constructor leaves the node null, and it serves as
 * the empty result.
 */
package ca.evtara.fiberemote.core.epg.operation.bootstrap;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import org.apache.commons.lang.Validate;

public class FetchBootstrapConfigurationOperationResult extends AbstractOperationResult implements OperationResult {

    private SCRATCHJsonNode configurationValues;

    public static FetchBootstrapConfigurationOperationResult createWithJsonNode(SCRATCHJsonNode configuration) {
        // A null node is rejected with IllegalArgumentException, so a created result always
        // carries a node.
        Validate.notNull(configuration);

        FetchBootstrapConfigurationOperationResult result = new FetchBootstrapConfigurationOperationResult();
        result.setExecuted(true);

        result.configurationValues = configuration;

        return result;
    }

    public SCRATCHJsonNode getConfigurationValues() {
        return configurationValues;
    }
}
