/*
 * Recording card for conflicts; it publishes, as an observable, the list of views laid out in a
 * vertical flow.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.dynamic.ui.MetaView;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface RecordingConflictsCard extends BaseRecordingCard
{
    SCRATCHObservable<List<MetaView>> verticalFlowLayoutViews();

}
