/*
 * Maps a series' "is new" flag to one of two shared single-value marker observables, so every cell
 * reuses them instead of allocating its own.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

public class VodSeriesCellMarkerObservable {
    private static SCRATCHObservable<CellMarker> NEW = new SCRATCHSingleValueObservable<CellMarker>(CellMarker.NEW);
    private static SCRATCHObservable<CellMarker> NONE = new SCRATCHSingleValueObservable<CellMarker>(CellMarker.NONE);

    /**
     * true gives the NEW marker and false gives NONE.
     */
    public static SCRATCHObservable<CellMarker> getSharedInstanceForIsNewValue(boolean isNew) {
        return isNew ? NEW : NONE;
    }
}
