/*
 * Defines what every recording entry exposes: series, channel, program and title identifiers, plus
 * a conflict flag, an observable of conflict state and a way to clear it.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.pvr.conflicts.PvrConflict;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.io.Serializable;

public interface BasePvrItem extends Serializable
{
    String getPvrSeriesId();
    int getChannelNumber();
    String getChannelId();
    String getProgramId();
    String getTitle();

    void clearConflict();
    boolean isInConflict();
    SCRATCHObservable<SCRATCHObservableStateData<PvrConflict>> getConflictEvent();
}
