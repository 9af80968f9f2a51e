/*
 * Wraps an IndexingService so that an indexing run replaces the index one domain at a time and
 * then purges domains the run never touched. Calls must come in order: beginIndexingBatch may wipe
 * the whole index, waits for a delay taken from IndexingState, then snapshots the known domains
 * and starts an empty processed set. replaceIndexItemsForDomain is then called once per domain to
 * clear and re-index it. endIndexingBatch deletes each snapshotted domain that was not processed
 * and stores or clears the reference hash. Each public method returns a SCRATCHSequentialOperation
 * on the shared queues, and the two domain collections are state shared between these calls.
 */
package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.timer.TimerOperation;

import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * NScreenIndexingService is responsible to keep track of domain ids during an
 * indexing process and make sure to delete all the items that were in the list
 * of domainIds but are not present in the latest indexing batch. This will make
 * sure that indexed items reflect the latest state (items that are received up
 * to now during the indexing process).
 */
public class NScreenIndexingService
{
    /**
     * List of domain that were known before the indexing process. This list
     * will be used at the end of the indexing run to keep a track of domains
     * that were processed during the current indexing run and check domain that
     * were not processed
     */
    private ArrayList<String> knownDomainsBeforeIndexingProcess;
    private Logger logger = LoggerFactory.withName(this).build();
    /**
     * Every change to the index made by this class goes through this delegate.
     */
    private final IndexingService delegateIndexingService;

    /**
     * Both queues are handed to every SCRATCHSequentialOperation built in this class.
     */
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    /**
     * Holds the reference hash, the known domains and the pre-indexing delay across runs, while
     * the two collections here are rebuilt each run.
     */
    private final IndexingState indexingState;
    /**
     * List of domain that were processed during the current indexing run.
     */
    private Set<String> processedDomainsInThisIndexingRun;

    /**
     * Builds the timer behind the delay that precedes each indexing run.
     */
    private SCRATCHTimer.Factory timerFactory;

    /**
     * The two domain collections stay null until beginIndexingBatch's last step has run, so
     * replaceIndexItemsForDomain and endIndexingBatch need that step to have completed first.
     */
    public NScreenIndexingService(IndexingService delegate, IndexingState indexingState, SCRATCHTimer.Factory timerFactory, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue)
    {
        this.delegateIndexingService = delegate;
        this.indexingState = indexingState;
        this.timerFactory = timerFactory;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
    }

    /**
     * Reports the delegate's availability and touches no state here.
     */
    public boolean isIndexingServiceAvailable()
    {
        return this.delegateIndexingService.isIndexingServiceAvailable();
    }

    /**
     * Runs three steps in order: an optional wipe, the delay, then the snapshot of known domains.
     */
    public SCRATCHOperation<SCRATCHNoContent> beginIndexingBatch(final String referenceHash)
    {
        SCRATCHSequentialOperation<SCRATCHNoContent> currentMethodOperation = new SCRATCHSequentialOperation<SCRATCHNoContent>(SCRATCHNoContent.class, this.operationQueue, this.dispatchQueue);

        currentMethodOperation
                .beginWith(new SCRATCHContinuation<Void, SCRATCHNoContent>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                    {
                        // Sanitizing comes before the snapshot, so the snapshot sees the indexing
                        // state as any reset left it.
                        startOperationAndDispatchResult(sanitizeCurrentIndexData(), resultDispatcher);
                    }
                })
                .continueWith(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                    {
                        // The batch's hash is passed so the indexing state can choose the delay
                        // for this batch.
                        startOperationAndDispatchResult(delayIndexing(referenceHash), resultDispatcher);
                    }
                })
                .continueWith(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                    {
                        // The ArrayList constructor copies the known domains, so domains that are
                        // added or removed later in the run do not alter the list checked in
                        // endIndexingBatch.
                        knownDomainsBeforeIndexingProcess = new ArrayList<String>(indexingState.getKnownIndexDomains());
                        // A fresh set each run keeps domains processed in an earlier run from
                        // protecting their stale items.
                        processedDomainsInThisIndexingRun = new HashSet<String>();
                        // The hash stays "INVALID" for the rest of the run and is replaced with
                        // the batch's hash only when endIndexingBatch sees its purge succeed.
                        indexingState.setReferenceHash("INVALID");
                        resultDispatcher.dispatchSuccess(SCRATCHNoContent.sharedInstance());
                    }
                });

        return currentMethodOperation;
    }

    /**
     * Clears a domain's old items, then indexes the new list under that domain.
     */
    public SCRATCHOperation<SCRATCHNoContent> replaceIndexItemsForDomain(final String domainId, final List<IndexItem> itemsToIndex)
    {
        SCRATCHSequentialOperation<SCRATCHNoContent> operation = new SCRATCHSequentialOperation<SCRATCHNoContent>(SCRATCHNoContent.class, this.operationQueue, this.dispatchQueue);

        operation.beginWith(new SCRATCHContinuation<Void, SCRATCHNoContent>()
        {
            @Override
            public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
            {
                // The domain is recorded before anything is deleted, so it counts as processed,
                // and stays known, even if the delete or index step fails. Being a Set, a domain
                // sent twice is recorded once.
                processedDomainsInThisIndexingRun.add(domainId);
                indexingState.addKnownIndexDomain(domainId);
                // Deleting first means that, when both steps succeed, the domain holds only the
                // items from this call.
                dispatchObservableOperationResult(delegateIndexingService.deleteAllItemsForDomainId(domainId), resultDispatcher);
            }
        })
                .continueWith(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                    {
                        // Each item is wrapped with the domain id before being handed to the
                        // delegate.
                        dispatchObservableOperationResult(delegateIndexingService.indexItems(WrappedIndexItemForDomain.wrapListForDomain(domainId, itemsToIndex)), resultDispatcher);
                    }
                });

        return operation;
    }

    /**
     * Purges unprocessed domains, then records the outcome in the reference hash.
     */
    public SCRATCHOperation<SCRATCHNoContent> endIndexingBatch(final String referenceHash)
    {
        SCRATCHSequentialOperation<SCRATCHNoContent> currentMethodOperation = new SCRATCHSequentialOperation<SCRATCHNoContent>(SCRATCHNoContent.class, this.operationQueue, this.dispatchQueue);

        currentMethodOperation
                .beginWith(new SCRATCHContinuation<Void, SCRATCHNoContent>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                    {
                        // Purging relies on the snapshot and the processed set that
                        // beginIndexingBatch created.
                        startOperationAndDispatchResult(deleteAllUprocessedDomains(), resultDispatcher);
                    }
                })
                .continueWith(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                    {
                        // The index was refreshed
                        if (previousResult.isSuccess())
                        {
                            // The batch's hash is kept only when the whole purge chain succeeded.
                            indexingState.setReferenceHash(referenceHash);
                        }
                        else
                        // There was an indexing error so mark the index as
                        // invalid
                        {
                            indexingState.setReferenceHash("");
                        }
                        // Success is sent in both branches, so a failed purge shows up only in the
                        // reference hash, never in this operation's result.
                        resultDispatcher.dispatchSuccess(SCRATCHNoContent.sharedInstance());
                    }
                });

        return currentMethodOperation;
    }

    /**
     * Waits before indexing starts, for the delay given by the indexing state.
     *
     * @param referenceHash the reference hash of the indexing batch
     * @return SCRATCHOperation<SCRATCHNoContent> operation that waits for the delay given by the indexingState
     */
    private SCRATCHOperation<SCRATCHNoContent> delayIndexing(String referenceHash)
    {
        // The delay comes entirely from the indexing state, and the value is logged before the
        // timer starts.
        int startIndexingDelay = indexingState.getDelayInMsBeforeNextIndexing(referenceHash);
        logger.i("INDEXING: Starting indexing in " + startIndexingDelay + "ms");
        return new TimerOperation(timerFactory, startIndexingDelay);
    }

    /**
     * Always returns an operation, with a single immediate step when no wipe is needed, so
     * beginIndexingBatch can chain it either way.
     */
    private SCRATCHOperation<SCRATCHNoContent> sanitizeCurrentIndexData()
    {
        SCRATCHSequentialOperation<SCRATCHNoContent> currentMethodOperation = new SCRATCHSequentialOperation<SCRATCHNoContent>(SCRATCHNoContent.class, this.operationQueue, this.dispatchQueue);

        if (indexingState.shouldRemoveAllIndexedDataBeforeIndexing())
        {
            currentMethodOperation
                    .beginWith(new SCRATCHContinuation<Void, SCRATCHNoContent>()
                    {
                        @Override
                        public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                        {
                            // The hash is invalidated before the deletion starts, so a wipe that
                            // fails or is interrupted still leaves it invalid.
                            indexingState.setReferenceHash("INVALID");
                            dispatchObservableOperationResult(delegateIndexingService.deleteAllItems(), resultDispatcher);
                        }
                    })
                    .continueWithSuccess(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>()
                    {
                        @Override
                        public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                        {
                            // This step is chained with continueWithSuccess, so the indexing state
                            // is reset only once the wipe has succeeded.
                            indexingState.reset();
                            resultDispatcher.dispatchSuccess(SCRATCHNoContent.sharedInstance());
                        }
                    });
        }
        else
        {
            currentMethodOperation
                    .beginWith(new SCRATCHContinuation<Void, SCRATCHNoContent>()
                    {
                        @Override
                        public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                        {
                            // No wipe is asked for, so the step succeeds at once.
                            resultDispatcher.dispatchSuccess(SCRATCHNoContent.sharedInstance());
                        }
                    });
        }
        return currentMethodOperation;
    }

    /**
     * Builds one chain holding two steps per unprocessed domain, followed by a final success step.
     */
    private SCRATCHOperation<SCRATCHNoContent> deleteAllUprocessedDomains()
    {
        SCRATCHSequentialOperation<SCRATCHNoContent> operation = new SCRATCHSequentialOperation<SCRATCHNoContent>(SCRATCHNoContent.class, this.operationQueue, this.dispatchQueue);
        // The two seed steps give the loop a continuation to extend even when no domain needs
        // deleting.
        SCRATCHSequentialOperation.ChainedContinuation<SCRATCHNoContent, SCRATCHNoContent> continuation = createTypedContinuation(operation, SCRATCHNoContent.class, SCRATCHNoContent.class);

        // For example, with known domains [a, b, c] before the run and {b} processed, the chain
        // deletes a and then c, in snapshot order.
        for (String domainId : getUnprocessedDomainListForUndexingRun())
        {
            continuation = deleteAnUnProcessedDomain(continuation, domainId);
        }

        // With no unprocessed domains, the chain is just the seed steps and this final success.
        continuation.continueWithSuccess(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>()
        {
            @Override
            public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
            {
                resultDispatcher.dispatchSuccess(SCRATCHNoContent.sharedInstance());
            }
        });

        return operation;
    }

    /**
     * Each domain's items are deleted before the domain leaves the known list, and both steps are
     * success-only, so the chain stops at the first failed step.
     */
    private SCRATCHSequentialOperation.ChainedContinuation<SCRATCHNoContent, SCRATCHNoContent> deleteAnUnProcessedDomain(SCRATCHSequentialOperation.ChainedContinuation<SCRATCHNoContent, SCRATCHNoContent> continuation, final String domainId)
    {
        return continuation
                .continueWithSuccess(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                    {
                        logger.i("INDEXING: Delete items from unprocessed domain: " + domainId);
                        dispatchObservableOperationResult(delegateIndexingService.deleteAllItemsForDomainId(domainId), resultDispatcher);
                    }
                })
                .continueWithSuccess(new SCRATCHContinuation<SCRATCHNoContent, SCRATCHNoContent>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<SCRATCHNoContent> previousResult, ResultDispatcher<SCRATCHNoContent> resultDispatcher)
                    {
                        // A domain is forgotten only after its items are gone, so a failed delete
                        // leaves it known for a later run.
                        indexingState.removeKnownDomain(domainId);
                        resultDispatcher.dispatchSuccess(SCRATCHNoContent.sharedInstance());
                    }
                });
    }

    /**
     * Starts the operation with two steps that each dispatch null. The class arguments only fix
     * the generic types and are not otherwise used.
     */
    private <TInput, TOutput> SCRATCHSequentialOperation.ChainedContinuation<TInput, TOutput> createTypedContinuation(SCRATCHSequentialOperation<SCRATCHNoContent> operation, final Class<TInput> inputClass, final Class<TOutput> outputClass)
    {
        return operation
                .beginWith(new SCRATCHContinuation<Void, TInput>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<TInput> resultDispatcher)
                    {
                        resultDispatcher.dispatchSuccess(null);
                    }
                }).continueWith(new SCRATCHContinuation<TInput, TOutput>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<TInput> previousResult, ResultDispatcher<TOutput> resultDispatcher)
                    {
                        resultDispatcher.dispatchSuccess(null);
                    }
                });
    }

    /**
     * Keeps the snapshot's order and picks the domains that replaceIndexItemsForDomain did not
     * record during this run.
     */
    private List<String> getUnprocessedDomainListForUndexingRun()
    {
        ArrayList<String> domainsToDelete = new ArrayList<String>();
        for (String domain : knownDomainsBeforeIndexingProcess)
        {
            addDomainToDeleteIfNotDoneAlready(domainsToDelete, domain);
        }
        return domainsToDelete;
    }

    private void addDomainToDeleteIfNotDoneAlready(ArrayList<String> domainsToDelete, final String domain)
    {
        // Membership is tested against the set filled by replaceIndexItemsForDomain.
        if (!processedDomainsInThisIndexingRun.contains(domain))
        {
            domainsToDelete.add(domain);
        }
    }
}
