/*
 * Supplies a header logo for a horizontal flow panel as an observable tied to one pixel size. On
 * connect it asks the panel for logo info at that size, converts it to an ImageFlow and emits it
 * once. The nested Factory fixes the panel up front and lets callers choose the size later.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowObservableFactory;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class HorizontalFlowPanelHeaderImageFlowObservable extends SCRATCHColdObservable<ImageFlow> {
    private final HorizontalFlowPanel flowPanel;
    private final int widthPixels;
    private final int heightPixels;

    public HorizontalFlowPanelHeaderImageFlowObservable(HorizontalFlowPanel flowPanel, int widthPixels, int heightPixels) {
        this.flowPanel = flowPanel;
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
        // The lookup happens on each connect, not at construction, so it uses whatever the panel
        // returns at that moment.
        notifyEvent(ImageFlowUtils.createFromLogoInfo(flowPanel.getHeaderLogoInfo(widthPixels, heightPixels)));
    }

    public static class Factory implements ImageFlowObservableFactory {
        private final HorizontalFlowPanel flowPanel;

        public Factory(HorizontalFlowPanel flowPanel) {
            this.flowPanel = flowPanel;
        }

        @Override
        public SCRATCHObservable<ImageFlow> createForSize(int widthPixels, int heightPixels) {
            // Nothing is cached: every call builds a new observable, even for a size requested
            // before.
            return new HorizontalFlowPanelHeaderImageFlowObservable(flowPanel, widthPixels, heightPixels);
        }
    }

}
