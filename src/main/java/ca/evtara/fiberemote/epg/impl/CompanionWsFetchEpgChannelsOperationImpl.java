/*
 * Adapts a sequential channel-list fetch into an EPG channel fetch operation. start subscribes to
 * the inner operation's finish event and then starts it. The finish callback stores the response
 * and adds this operation to the operation queue. The queue then runs internalRun, which turns the
 * stored response into an error, cancelled or channel-list result and dispatches it. The nested
 * Factory builds the inner fetch for a TV account and wraps it without starting it.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.core.epg.datasource.channel.CompanionV2bFetchCompanionWsChannelsOperation;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationCallback;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationResult;
import ca.evtara.fiberemote.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperationResultList;

import java.util.List;

public class CompanionWsFetchEpgChannelsOperationImpl extends AbstractOperation<FetchEpgChannelsOperationResult> implements FetchEpgChannelsOperation
{
    /**
     * Written by the finish callback and read by internalRun, so internalRun must only run after
     * that callback has fired.
     */
    private SCRATCHOperationResultResponse<List<CompanionWsChannel>> operationResult;
    private final SCRATCHSequentialOperationResultList<CompanionWsChannel> getChannelsOperation;
    private String tvAccountId;

    public CompanionWsFetchEpgChannelsOperationImpl(OperationQueue operationQueue, DispatchQueue dispatchQueue, SCRATCHSequentialOperationResultList<CompanionWsChannel> getChannelsOperation, String tvAccountId)
    {
        super(operationQueue, dispatchQueue);
        this.getChannelsOperation = getChannelsOperation;
        this.tvAccountId = tvAccountId;
    }

    @Override
    protected FetchEpgChannelsOperationResult createEmptyOperationResult()
    {
        return new FetchEpgChannelsOperationResult();
    }

    @Override
    public void cancel()
    {
        // Cancels this operation and the wrapped fetch, so the inner work stops as well.
        super.cancel();
        getChannelsOperation.cancel();
    }

    @Override
    public void start()
    {
        // Captured because inside the anonymous callback, this refers to the callback and not to
        // the operation.
        final CompanionWsFetchEpgChannelsOperationImpl impl = this;
        // Subscribed before the inner operation starts so that a finish event cannot be raised
        // before a listener is attached.
        getChannelsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResultResponse<List<CompanionWsChannel>>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResultResponse<List<CompanionWsChannel>> eventData)
            {
                operationResult = eventData;
                // Queues this operation so the conversion and dispatch happen in internalRun, not
                // inside the event callback.
                operationQueue.add(impl);
            }
        });
        getChannelsOperation.start();
    }

    @Override
    protected void internalRun()
    {
        // Errors are checked before cancellation, so a response that carries both is reported as
        // an error result.
        if (operationResult.hasErrors())
        {
            List<SCRATCHOperationError> errors = operationResult.getErrors();
            dispatchResult(FetchEpgChannelsOperationResult.factory.createWithScratchOperationErrors(errors));
        }
        else if (operationResult.isCancelled())
        {
            dispatchResult(FetchEpgChannelsOperationResult.factory.createCancelled());
        }
        else
        {
            ConverterCompanionWsChannelsToEpgChannels converter = new ConverterCompanionWsChannelsToEpgChannels();
            // The converter yields one channel per channel number, sorted by number.
            PendingList<EpgChannelImpl> epgChannels = converter.convert(operationResult.getSuccessValue());
            dispatchResult(FetchEpgChannelsOperationResult.factory.createWithChannels(this.tvAccountId, epgChannels, epgChannels));
        }
    }

    @Override
    public void setCallback(FetchEpgChannelsOperationCallback callback)
    {
        super.setCallback(callback);
    }

    /**
     * Keeps the queues in the inherited fields and hands them to every operation it creates.
     */
    public static class Factory extends SimpleOperationFactory implements FetchEpgChannelsOperation.Factory
    {
        private final CompanionV2bFetchCompanionWsChannelsOperation.Factory fetchCompanionWsChannelOperationFactory;

        public Factory(OperationQueue operationQueue, DispatchQueue dispatchQueue, CompanionV2bFetchCompanionWsChannelsOperation.Factory fetchCompanionWsChannelOperationFactory)
        {
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
            this.fetchCompanionWsChannelOperationFactory = fetchCompanionWsChannelOperationFactory;
        }

        @Override
        public FetchEpgChannelsOperation createNew(String tvAccountId)
        {
            // A new inner fetch is made for each call, so operations never share one.
            SCRATCHSequentialOperationResultList<CompanionWsChannel> fetchCompanionWsChannelsOperation = fetchCompanionWsChannelOperationFactory.createNew(tvAccountId);
            return new CompanionWsFetchEpgChannelsOperationImpl(this.operationQueue, this.dispatchQueue, fetchCompanionWsChannelsOperation, tvAccountId);
        }
    }
}
