/*
 * Emits a cell marker in step with a schedule-item observable. The marker carries no schedule
 * data: every source event is answered with CellMarker.NONE.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

/**
 * Notifies NONE for every event of the source schedule item.
 */
public class EpgScheduleItemCellMarkerObservable extends SCRATCHColdObservable<CellMarker>
{
    private final SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> source;

    public EpgScheduleItemCellMarkerObservable(SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> source)
    {
        this.source = source;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The item's content and state are ignored; each source event only triggers the constant
        // marker.
        source.subscribe(new SCRATCHObservableCallback<SCRATCHObservableStateData<EpgScheduleItem>>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHObservableStateData<EpgScheduleItem> eventData)
            {
                notifyEventIfChanged(CellMarker.NONE);
            }
        });
    }
}
