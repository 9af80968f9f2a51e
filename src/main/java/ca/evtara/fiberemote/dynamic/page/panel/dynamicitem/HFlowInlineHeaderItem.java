/*
 * Presents a horizontal flow panel's header as a dynamic item. The title and subtitle are read
 * once from the panel at construction and held in fixed observables, while the logo is produced
 * per requested size by a factory over the same panel. The item never acts: canExecute reports
 * false and execute does nothing.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseDynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowObservableFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class HFlowInlineHeaderItem extends BaseDynamicItem implements HeaderItem {
    private final ImageFlowObservableFactory imageFlowObservableFactory;
    private final SCRATCHObservableImpl<CellText> title;
    private final SCRATCHObservableImpl<CellText> subtitle;

    public HFlowInlineHeaderItem(HorizontalFlowPanel flowPanel) {
        // Title and subtitle are snapshots taken here, so later changes to the panel's text do not
        // reach them; both cells are built with the value 2 alongside their style.
        title = new SCRATCHObservableImpl<>(true, new CellTextImpl(flowPanel.getTitle(), CellText.Style.TITLE, 2));
        subtitle = new SCRATCHObservableImpl<>(true, new CellTextImpl(flowPanel.getSubTitle(), CellText.Style.DETAILS, 2));
        imageFlowObservableFactory = new HorizontalFlowPanelHeaderImageFlowObservable.Factory(flowPanel);
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
    }

    @Override
    public SCRATCHObservable<ImageFlow> imageFlow(int widthPixels, int heightPixels) {
        // Each call yields a new observable from the factory, so every size requested gets its own
        // logo lookup.
        return imageFlowObservableFactory.createForSize(widthPixels, heightPixels);
    }

    @Override
    public SCRATCHObservable<CellText> title() {
        return title;
    }

    @Override
    public SCRATCHObservable<CellText> subtitle() {
        return subtitle;
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        // A new observable holding false is built on every call.
        return new SCRATCHObservableImpl<>(true, false);
    }

    @Override
    public void execute() {
        // Void
    }
}
