package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayErrorHandlingStrategy;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SCRATCHOperationTest {

    /**
     * Runs on the calling thread and fails until the given number of runs have happened.
     */
    private static class FailingOperation extends SCRATCHBaseOperation<String> {
        final AtomicInteger runCount = new AtomicInteger();
        private final int failedRuns;

        FailingOperation(int failedRuns) {
            this.failedRuns = failedRuns;
        }

        @Override
        protected void internalRun() {
            if (runCount.incrementAndGet() <= failedRuns) {
                dispatchOperationResultWithError(new SCRATCHError(503, "unavailable"));
            } else {
                dispatchSuccess("run " + runCount.get());
            }
        }
    }

    private static <T> List<SCRATCHOperationResult<T>> recordResults(SCRATCHOperation<T> operation) {
        final List<SCRATCHOperationResult<T>> results = new ArrayList<SCRATCHOperationResult<T>>();
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<T>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<T> result) {
                results.add(result);
            }
        });
        return results;
    }

    @Test
    public void startRunsTheOperationAndDispatchesItsResultAlsoToLaterSubscribers() {
        FailingOperation operation = new FailingOperation(0);
        List<SCRATCHOperationResult<String>> results = recordResults(operation);

        operation.start();

        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertEquals("run 1", results.get(0).getSuccessValue());
        List<SCRATCHOperationResult<String>> lateResults = recordResults(operation);
        assertEquals(1, lateResults.size());
        assertSame(results.get(0), lateResults.get(0));
    }

    @Test
    public void errorsAreDispatchedOrRetriedByTheErrorHandlingStrategy() {
        FailingOperation dispatchedOperation = new FailingOperation(1);
        List<SCRATCHOperationResult<String>> dispatchedResults = recordResults(dispatchedOperation);
        dispatchedOperation.start();

        assertEquals(1, dispatchedResults.size());
        assertFalse(dispatchedResults.get(0).isSuccess());
        assertEquals(503, dispatchedResults.get(0).getErrors().get(0).getCode());

        FailingOperation retriedOperation = new FailingOperation(1);
        SCRATCHRetryAfterDelayErrorHandlingStrategy strategy = new SCRATCHRetryAfterDelayErrorHandlingStrategy(1, null);
        strategy.setTimeToWaitBeforeRetriesInMs(Collections.singletonList(0));
        retriedOperation.setErrorHandlingStrategy(strategy);
        List<SCRATCHOperationResult<String>> retriedResults = recordResults(retriedOperation);
        retriedOperation.start();

        assertEquals(2, retriedOperation.runCount.get());
        assertEquals(1, retriedResults.size());
        assertEquals("run 2", retriedResults.get(0).getSuccessValue());
    }

    @Test
    public void aCancelledOperationDispatchesOnlyACancelledResultAndCancelsWhatItWaitsOn() {
        SCRATCHShallowOperation<String> operation = new SCRATCHShallowOperation<String>();
        final AtomicBoolean pendingWorkCancelled = new AtomicBoolean();
        operation.registerCancelable(new SCRATCHCancelable() {
            @Override
            public void cancel() {
                pendingWorkCancelled.set(true);
            }
        });
        List<SCRATCHOperationResult<String>> results = recordResults(operation);
        operation.start();

        operation.cancel();
        operation.dispatchSuccess("too late");

        assertTrue(pendingWorkCancelled.get());
        assertEquals(1, results.size());
        assertTrue(results.get(0).isCancelled());
        assertNull(results.get(0).getSuccessValue());

        FailingOperation cleanedUpOperation = new FailingOperation(0);
        List<SCRATCHOperationResult<String>> cleanedUpResults = recordResults(cleanedUpOperation);
        cleanedUpOperation.cleanupEventsAndCancel();
        cleanedUpOperation.start();

        assertTrue(cleanedUpResults.isEmpty());
        assertEquals(0, cleanedUpOperation.runCount.get());
    }

    @Test
    public void aSequentialOperationChainsStepsAndSkipsSuccessStepsAfterAnError() {
        SCRATCHSequentialOperation<String> sequence = new SCRATCHSequentialOperation<String>(String.class);
        sequence.beginWith(new SCRATCHContinuation<Void, String>() {
            @Override
            public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<String> resultDispatcher) {
                startOperationAndDispatchResult(new FailingOperation(0), resultDispatcher);
            }
        }).continueWithSuccess(new SCRATCHContinuation<String, String>() {
            @Override
            public void then(SCRATCHOperationResult<String> previousResult, ResultDispatcher<String> resultDispatcher) {
                resultDispatcher.dispatchSuccess(previousResult.getSuccessValue() + ", then step 2");
            }
        });
        List<SCRATCHOperationResult<String>> results = recordResults(sequence);
        sequence.start();

        assertEquals(1, results.size());
        assertEquals("run 1, then step 2", results.get(0).getSuccessValue());

        final AtomicBoolean secondStepRan = new AtomicBoolean();
        SCRATCHSequentialOperation<String> failingSequence = new SCRATCHSequentialOperation<String>(String.class);
        failingSequence.beginWith(new SCRATCHContinuation<Void, String>() {
            @Override
            public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<String> resultDispatcher) {
                startOperationAndDispatchResult(new FailingOperation(1), resultDispatcher);
            }
        }).continueWithSuccess(new SCRATCHContinuation<String, String>() {
            @Override
            public void then(SCRATCHOperationResult<String> previousResult, ResultDispatcher<String> resultDispatcher) {
                secondStepRan.set(true);
                resultDispatcher.dispatchSuccess("unexpected");
            }
        });
        List<SCRATCHOperationResult<String>> failedResults = recordResults(failingSequence);
        failingSequence.start();

        assertFalse(secondStepRan.get());
        assertEquals(1, failedResults.size());
        assertEquals(503, failedResults.get(0).getErrors().get(0).getCode());
    }
}
