/*
 * Supplies diagnostic operations that report a fixed service state for each component without
 * performing any real check. The nested factory picks the state from the component. Each
 * operation, when run, passes a success result holding that component and state straight to its
 * registered callback.
 */
package ca.evtara.fiberemote.core.diagnostic.mock;

import ca.evtara.fiberemote.core.diagnostic.DiagnosticOperation;
import ca.evtara.fiberemote.core.diagnostic.FonseServiceInfo;
import ca.evtara.fiberemote.core.operation.AbstractOperation;

import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

public class MockDiagnosticOperation extends AbstractOperation<DiagnosticOperation.Result>
        implements DiagnosticOperation {

    private final FonseServiceInfo.Component component;
    private final FonseServiceInfo.State state;
    private Callback callback;

    public MockDiagnosticOperation(final FonseServiceInfo.Component component, final FonseServiceInfo.State state) {
        // Both queues handed to the base class are the same synchronous queue instance.
        super(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance());
        this.component = component;
        this.state = state;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void internalRun() {
        // setCallback must be called before the operation runs; with no callback set, this line
        // throws a NullPointerException.
        callback.didFinish(Result.createWithSuccess(component, state));
    }

    @Override
    protected Result createEmptyOperationResult() {
        // The empty result still names the component this operation was created for.
        return Result.createEmpty(component);
    }

    public static class MockFactory implements DiagnosticOperation.Factory {

        @Override
        public DiagnosticOperation createOperationForComponent(FonseServiceInfo.Component component) {
            MockDiagnosticOperation operation;
            // Example: VOD yields SERVICE_DEGRADED and PVR yields SERVICE_UNAVAILABLE. EPG, and
            // every component not listed, yields SERVICE_UP.
            switch (component) {
                case VOD:
                    operation = new MockDiagnosticOperation(component, FonseServiceInfo.State.SERVICE_DEGRADED);
                    break;
                case PVR:
                    operation = new MockDiagnosticOperation(component, FonseServiceInfo.State.SERVICE_UNAVAILABLE);
                    break;
                case EPG:
                    operation = new MockDiagnosticOperation(component, FonseServiceInfo.State.SERVICE_UP);
                    break;
                default:
                    operation = new MockDiagnosticOperation(component, FonseServiceInfo.State.SERVICE_UP);
            }
            return operation;
        }
    }
}
