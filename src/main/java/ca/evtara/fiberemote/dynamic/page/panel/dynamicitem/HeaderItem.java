/*
 * Contract for a header row: a logo sized to the caller's pixel dimensions, plus a title and a
 * subtitle, each delivered as an observable.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.item.DynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface HeaderItem extends DynamicItem {
    SCRATCHObservable<ImageFlow> imageFlow(int widthPixels, int heightPixels);
    SCRATCHObservable<CellText> title();
    SCRATCHObservable<CellText> subtitle();
}
