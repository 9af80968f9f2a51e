/*
 * Completes a bootstrap fetch without any network request. After an optional sleep it dispatches a
 * result whose configuration is a new, empty mutable JSON node. The Factory holds the delay, 2000
 * ms unless changed, and copies it into each operation it creates. Only the operation and dispatch
 * queues are required.
 */
package ca.evtara.fiberemote.core.epg.operation.bootstrap.fake;

import ca.evtara.fiberemote.core.epg.operation.bootstrap.FetchBootstrapConfigurationOperation;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.FetchBootstrapConfigurationOperationCallback;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.FetchBootstrapConfigurationOperationResult;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import org.apache.commons.lang.Validate;

public class FakeFetchBootstrapConfigurationOperation extends AbstractOperation<FetchBootstrapConfigurationOperationResult> implements FetchBootstrapConfigurationOperation {

    /**
     * Set only by the Factory. A value of zero or below skips the sleep entirely.
     */
    private int initializationDelayInMs;

    private FakeFetchBootstrapConfigurationOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected FetchBootstrapConfigurationOperationResult createEmptyOperationResult() {
        return new FetchBootstrapConfigurationOperationResult();
    }

    @Override
    protected void internalRun() {

        if (initializationDelayInMs > 0) {
            try {
                // Blocks whichever thread runs internalRun for the whole delay.
                Thread.sleep(initializationDelayInMs);
            } catch (InterruptedException e) {
                // When interrupted, the run ends with this exception and no result is dispatched.
                throw new RuntimeException(e);
            }
        }

        // The node is empty, so callers receive a configuration that has no values.
        SCRATCHMutableJsonNode emptyJsonNode = PlatformSpecificImplementations.getInstance().createJsonFactory().newMutableJsonNode();
        FetchBootstrapConfigurationOperationResult result = FetchBootstrapConfigurationOperationResult.createWithJsonNode(emptyJsonNode);
        dispatchResult(result);
    }

    @Override
    public void setCallback(FetchBootstrapConfigurationOperationCallback callback) {
        super.setCallback(callback);
    }

    public static class Factory extends SimpleOperationFactory implements FetchBootstrapConfigurationOperation.Factory {
        /**
         * Copied into each new operation, so changing it later does not affect operations already
         * created.
         */
        private int initializationDelayInMs = 2000;

        @Override
        protected void validateMandatoryParameters() {
            // Only the two queues are checked; no base URL or credentials are needed.
            Validate.notNull(operationQueue);
            Validate.notNull(dispatchQueue);
        }

        public void setInitializationDelayInMs(int initializationDelayInMs) {
            this.initializationDelayInMs = initializationDelayInMs;
        }

        @Override
        public FakeFetchBootstrapConfigurationOperation createNew() {
            validateMandatoryParameters();
            FakeFetchBootstrapConfigurationOperation fakeFetchServiceSkinnerConfigurationOperation = new FakeFetchBootstrapConfigurationOperation(operationQueue, dispatchQueue);
            fakeFetchServiceSkinnerConfigurationOperation.initializationDelayInMs = initializationDelayInMs;
            return fakeFetchServiceSkinnerConfigurationOperation;
        }
    }
}
