/*
 * Turns a stream of schedule-item states into a stream of program-detail states. When connected,
 * it subscribes to the schedule observable under the given subscription manager. Pending and error
 * states are forwarded at once. Each successful schedule item starts a lookup of its program id
 * through the program detail service, and the states of that lookup are re-emitted as this
 * observable's own events, so subscribers see only program-detail states. Each lookup subscription
 * is registered with the per-event manager handed to the outer callback, not with the connection's
 * manager.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObjectReference;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class ProgramDetailObservableFromEpgScheduleItem extends SCRATCHColdObservable<SCRATCHObservableStateData<ProgramDetail>>
{
    private final SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> scheduleObservable;
    private final ProgramDetailService programDetailService;

    public ProgramDetailObservableFromEpgScheduleItem(SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> scheduleObservable, ProgramDetailService programDetailService)
    {
        this.scheduleObservable = scheduleObservable;
        this.programDetailService = programDetailService;
    }

    @Override
    protected void connect(final SCRATCHSubscriptionManager subscriptionManager)
    {
        scheduleObservable.subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<SCRATCHObservableStateData<EpgScheduleItem>>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHSubscriptionManager thisEventSubscriptionManager, SCRATCHObservableStateData<EpgScheduleItem> eventData)
            {
                if (eventData.isPending())
                {
                    notifyEvent(SCRATCHObservableStateData.<ProgramDetail>createPending());
                }
                else if (eventData.hasErrors())
                {
                    // Errors are copied from the schedule state and the program detail is left
                    // null, because no program could be resolved.
                    notifyEvent(SCRATCHObservableStateData.<ProgramDetail>createWithErrors(eventData.getErrors(), null));
                }
                else
                {
                    // Reached only when the state is neither pending nor in error, so the data is
                    // read as present; a null schedule item here would throw on getProgramId.
                    final SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailObservable = programDetailService.programDetail(eventData.getData().getProgramId());
                    // Holds the inner observable in the per-event manager, alongside the
                    // subscription made on it below.
                    thisEventSubscriptionManager.add(new SCRATCHObjectReference<SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>>>(programDetailObservable));
                    programDetailObservable.subscribe(new SCRATCHObservableCallback<SCRATCHObservableStateData<ProgramDetail>>(thisEventSubscriptionManager)
                    {
                        @Override
                        protected void onEvent(SCRATCHObservableStateData<ProgramDetail> eventData)
                        {
                            if (eventData.isPending())
                            {
                                notifyEvent(SCRATCHObservableStateData.<ProgramDetail>createPending());
                            }
                            else if (eventData.hasErrors())
                            {
                                notifyEvent(SCRATCHObservableStateData.<ProgramDetail>createWithErrors(eventData.getErrors(), null));
                            }
                            else
                            {
                                // Success is rebuilt as a new program-detail state rather than
                                // forwarding the received state object.
                                notifyEvent(SCRATCHObservableStateData.createSuccess(eventData.getData()));
                            }
                        }
                    });
                }
            }
        });
    }
}
