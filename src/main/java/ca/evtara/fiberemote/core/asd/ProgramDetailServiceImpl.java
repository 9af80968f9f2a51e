package ca.evtara.fiberemote.core.asd;

import ca.evtara.fiberemote.core.asd.programdetail.FetchProgramDetailOperationFactory;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.HashSet;
import java.util.Set;

public class ProgramDetailServiceImpl implements ProgramDetailService
{
    private final SerializableStandIn<ProgramDetailService> standIn;
    /**
     * Keeps a strong reference to each subscription listener from construction until its last
     * subscriber leaves, since the observable is only given the listener through
     * setWeakSubscriptionListener.
     */
    private final Set<ProgramDetailSubscriptionListener> inProgressProgramDetails = new HashSet<>();
    private final FetchProgramDetailOperationFactory factory;
    private final ParentalControlService parentalControlService;

    public ProgramDetailServiceImpl(SerializableStandIn<ProgramDetailService> standIn, FetchProgramDetailOperationFactory factory, ParentalControlService parentalControlService)
    {
        Validate.notNull(factory);
        this.standIn = standIn;
        this.factory = factory;
        this.parentalControlService = parentalControlService;
    }

    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    public void getAsdProgramDetail(String programId, final ProgramDetailResultListener callback)
    {
        SCRATCHOperation<ProgramDetail> operation = createFetchProgramDetailOperation(programId);
        // Subscribed before start so that a result produced during start is not missed. The
        // callback receives only getSuccessValue, with no error information passed on.
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<ProgramDetail>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<ProgramDetail> operationResult)
            {
                callback.onProgramDetailRetrieved(operationResult.getSuccessValue());
            }
        });

        operation.start();
    }

    private SCRATCHOperation<ProgramDetail> createFetchProgramDetailOperation(String programId)
    {
        return factory.createNew(programId, parentalControlService);
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetail(String programId)
    {
        // Each call makes a separate observable that starts pending; nothing is fetched here,
        // because fetching waits for a subscriber and a settings event.
        SCRATCHObservableStateImpl<ProgramDetail> programDetailSCRATCHObservable = new SCRATCHObservableStateImpl<ProgramDetail>();
        programDetailSCRATCHObservable.notifyPending();
        programDetailSCRATCHObservable.setWeakSubscriptionListener(new ProgramDetailSubscriptionListener(programId, programDetailSCRATCHObservable, parentalControlService));
        return programDetailSCRATCHObservable;
    }

    private class ProgramDetailSubscriptionListener implements SCRATCHObservableImpl.SubscriptionListener
    {
        private final String programId;
        private final SCRATCHObservableStateImpl<ProgramDetail> programDetailObservable;
        private SCRATCHSubscriptionManager subscriptionManager;
        private final ParentalControlService parentalControlService;

        ProgramDetailSubscriptionListener(String programId, SCRATCHObservableStateImpl<ProgramDetail> programDetailObservable, ParentalControlService parentalControlService)
        {
            this.programId = programId;
            this.programDetailObservable = programDetailObservable;
            this.parentalControlService = parentalControlService;
            // Registered on creation, so the listener stays reachable even before anyone
            // subscribes.
            inProgressProgramDetails.add(this);
        }

        @Override
        public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
        {
            // Only the first subscriber creates the manager and the settings subscription; later
            // subscribers share the same observable state.
            if (isFirstSubscription)
            {
                subscriptionManager = new SCRATCHSubscriptionManager();
                subscriptionManager.add(parentalControlService.onParentalControlSettingsChanged().subscribe(new ParentalControlSettingsChangedCallback(programId, programDetailObservable, subscriptionManager)));
            }
        }

        @Override
        public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
        {
            // Cancels the settings subscription and every fetch added to the manager, then drops
            // the strong reference held by the service.
            SCRATCHCancelableManager.safeCancel(subscriptionManager);
            inProgressProgramDetails.remove(this);
        }
    }

    private class ParentalControlSettingsChangedCallback implements SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>
    {
        private final String programId;
        private final SCRATCHObservableStateImpl<ProgramDetail> programDetailObservable;
        private final SCRATCHSubscriptionManager subscriptionManager;

        ParentalControlSettingsChangedCallback(String programId, SCRATCHObservableStateImpl<ProgramDetail> programDetailObservable, SCRATCHSubscriptionManager subscriptionManager)
        {
            this.programId = programId;
            this.programDetailObservable = programDetailObservable;
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration parentalControlSettingsConfiguration)
        {
            // Marks the observable pending before refetching so subscribers see that the old value
            // is stale. A fetch already running is not cancelled here and still reports its result
            // when it finishes.
            programDetailObservable.notifyPending();
            SCRATCHOperation<ProgramDetail> fetchProgramDetailOperation = createFetchProgramDetailOperation(programId);
            // Added to the manager so that a running fetch is cancelled along with the settings
            // subscription when the last subscriber leaves.
            subscriptionManager.add(fetchProgramDetailOperation);
            subscriptionManager.add(fetchProgramDetailOperation.didFinishEvent().subscribeOnce(new FetchProgramDetailOperationCallback(programDetailObservable)));
            fetchProgramDetailOperation.start();
        }
    }

    private static class FetchProgramDetailOperationCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<ProgramDetail>>
    {
        private final SCRATCHObservableStateImpl<ProgramDetail> programDetailObservable;

        FetchProgramDetailOperationCallback(SCRATCHObservableStateImpl<ProgramDetail> programDetailObservable)
        {
            this.programDetailObservable = programDetailObservable;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<ProgramDetail> programDetailResult)
        {
            // Passes the whole operation result on, so both success values and errors reach the
            // observable's subscribers.
            programDetailObservable.notifyResult(programDetailResult);
        }
    }
}
