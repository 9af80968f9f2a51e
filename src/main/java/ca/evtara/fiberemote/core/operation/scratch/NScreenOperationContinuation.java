/*
 * Adapts a step that builds a FetchObjectOperation to the SCRATCHContinuation contract. When the
 * chain calls then with a SCRATCHOperationResultResponse, the response is converted to a
 * FonseScratchOperationResult and the subclass's then builds the next operation. That operation's
 * finish event is converted back and handed to the ResultDispatcher. The built operation is kept
 * in a field so that cancel can reach it, and the field stays null until then has run.
 */
package ca.evtara.fiberemote.core.operation.scratch;

import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.vod.fetch.FetchObjectOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

public abstract class NScreenOperationContinuation<TInput, TOutput> extends SCRATCHContinuation<TInput, TOutput> {

    private FetchObjectOperation<TOutput> operation;

    public abstract FetchObjectOperation<TOutput> then(FonseScratchOperationResult<TInput> fonsePreviousResult);

    @Override
    public void then(SCRATCHOperationResultResponse<TInput> previousResult, final ResultDispatcher<TOutput> resultDispatcher) {
        FonseScratchOperationResult<TInput> fonsePreviousResult = FonseScratchOperationResult.fromScratchOperationResultResponse(previousResult);
        operation = then(fonsePreviousResult);
        // The subscription is made before start, so a result that arrives while start runs still
        // reaches the dispatcher.
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<FonseScratchOperationResult<TOutput>>() {

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FonseScratchOperationResult<TOutput> eventData) {
                resultDispatcher.dispatchResult(eventData.toScratchOperationResult());
            }

        });
        operation.start();
    }

    @Override
    public void cancel() {
        CancelableManager.safeCancel(operation);
    }

}
