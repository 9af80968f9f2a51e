/*
 * Turns a channel observable and a schedule-item observable into the two text lines of a cell.
 * When connected, it combines the latest value of each source and rebuilds the lines on every
 * combined event. The first line is the channel title and the second is the current program title.
 * Each source is judged by its own state, so a loaded channel with a pending schedule still shows
 * its title.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObjectReference;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class EpgChannelCurrentScheduleToCellTextListAdaptor extends SCRATCHColdObservable<List<CellText>>
{
    private final SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> channelObservable;
    private final SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> scheduleObservable;

    public EpgChannelCurrentScheduleToCellTextListAdaptor(SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> channelObservable,
                                                          SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> scheduleObservable)
    {

        this.channelObservable = channelObservable;
        this.scheduleObservable = scheduleObservable;
    }

    @Override
    protected void connect(final SCRATCHSubscriptionManager subscriptionManager)
    {

        // Each addObservable returns a typed key that is used later to pull that source's value
        // out of the combined Object[] event.
        final SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgChannel>> channelKey = builder.addObservable(channelObservable);
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgScheduleItem>> scheduleKey = builder.addObservable(scheduleObservable);
        SCRATCHObservableCombineLatest combinedObservable = builder.build();
        // The combined observable is registered with the subscription manager, so its lifetime
        // follows this connection.
        subscriptionManager.add(new SCRATCHObjectReference<SCRATCHObservableCombineLatest>(combinedObservable));
        combinedObservable.subscribe(new SCRATCHObservableCallback<Object[]>(subscriptionManager)
        {
            @Override
            protected void onEvent(Object[] eventData)
            {
                SCRATCHObservableStateData<EpgChannel> epgChannel = channelKey.getFromArray(eventData);
                SCRATCHObservableStateData<EpgScheduleItem> epgSchedule = scheduleKey.getFromArray(eventData);
                ArrayList<CellText> lines = new ArrayList<CellText>();
                // When the channel is still loading or failed, the title line is an empty string
                // rather than being left out, so the list keeps the same two-line shape.
                if (epgChannel.isPending() || epgChannel.hasErrors())
                {
                    lines.add(new CellTextImpl("", CellText.Style.TITLE, 1));
                }
                else
                {
                    // Display number and name are joined with a bullet, and blank parts are
                    // dropped by the filter: "12" and "News" give "12 • News", while a blank
                    // number gives just "News".
                    String titleText = Joiner.on(" \u2022 ").filter(Joiner.NOT_BLANK_FILTER).join(epgChannel.getData().getDisplayNumber(), epgChannel.getData().getName());
                    lines.add(new CellTextImpl(titleText, CellText.Style.TITLE, 1));
                }

                // The program line defaults to empty and only takes the schedule title on success,
                // so pending or failed schedule data still yields a second line.
                String programText = "";
                if (epgSchedule.isSuccess())
                {
                    programText = epgSchedule.getData().getTitle();
                }
                lines.add(new CellTextImpl(programText, CellText.Style.DETAILS, 2));
                // Every event produces exactly one title line and one details line.
                notifyEventIfChanged(lines);

            }
        });

    }
}
