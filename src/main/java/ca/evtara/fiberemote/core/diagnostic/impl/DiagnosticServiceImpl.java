/*
 * Starts one DiagnosticOperation per requested component and keeps it in a list until it finishes,
 * so cancelAllFetch can reach every pending operation. Each operation's result is mapped to one of
 * the two FetchStatusCallBack methods. Every method and the completion callback lock the same
 * monitor, this instance, so the list is never changed by two threads at once.
 */
package ca.evtara.fiberemote.core.diagnostic.impl;

import ca.evtara.fiberemote.core.diagnostic.DiagnosticOperation;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticService;
import ca.evtara.fiberemote.core.diagnostic.FonseServiceInfo;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticServiceImpl implements DiagnosticService
{
    /**
     * Guarded by this instance's monitor; entries are removed on completion or by cancelAllFetch.
     */
    private final List<DiagnosticOperation> inProgressOperations = new ArrayList<DiagnosticOperation>();
    private final SCRATCHDispatchQueue dispatchQueue;
    private final DiagnosticOperation.Factory factory;

    public DiagnosticServiceImpl(SCRATCHDispatchQueue dispatchQueue, DiagnosticOperation.Factory factory)
    {
        this.dispatchQueue = dispatchQueue;
        this.factory = factory;
    }

    @Override
    synchronized public void fetchComponentStatus(FonseServiceInfo.Component component, final FetchStatusCallBack fetchStatusCallBack)
    {
        final DiagnosticOperation operationForComponent = factory.createOperationForComponent(component);

        final DiagnosticServiceImpl impl = this;
        operationForComponent.setCallback(new DiagnosticOperation.Callback()
        {
            @Override
            public void didFinish(DiagnosticOperation.Result operationResult)
            {
                // The synchronized methods lock the same object as this block, so a completion on
                // another thread waits until fetchComponentStatus has added the operation, and
                // remove always finds it.
                synchronized (impl)
                {
                    inProgressOperations.remove(operationForComponent);

                    // A result must be both executed and free of errors to count as a state.
                    // Anything else, such as the empty result from createEmpty, goes to
                    // onComponentError.
                    if (operationResult.isExecuted() && !operationResult.hasErrors())
                    {
                        fetchStatusCallBack.onComponentStateReceived(operationResult.getComponent(), operationResult.getState());
                    }
                    else
                    {
                        fetchStatusCallBack.onComponentError(operationResult.getComponent(), operationResult.getErrors());
                    }
                }
            }
        });

        // The callback, dispatch queue and list entry are all set before start, so an operation
        // cannot finish before it can report back or be cancelled.
        operationForComponent.setDispatchQueue(dispatchQueue);
        inProgressOperations.add(operationForComponent);
        operationForComponent.start();
    }

    @Override
    synchronized public void cancelAllFetch()
    {
        for(DiagnosticOperation inProgressOperation : inProgressOperations)
        {
            inProgressOperation.cancel();
        }
        // Cleared after cancelling, so later completions of these operations find nothing to
        // remove.
        inProgressOperations.clear();
    }
}
