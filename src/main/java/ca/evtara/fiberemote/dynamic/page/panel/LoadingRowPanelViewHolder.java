/*
 * Holds the placeholder row for a loading panel. It only inflates its layout, and its bind and
 * unbind hooks add nothing to the base class's attach and cancel handling.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.dynamic.page.panel.model.LoadingRowPanel;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class LoadingRowPanelViewHolder extends PanelViewHolder<LoadingRowPanel> {


    /**
     * Declared to return the base type so the factory can assign the result directly.
     */
    public static PanelViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903242, parent, false);
        return new LoadingRowPanelViewHolder(view);
    }

    public LoadingRowPanelViewHolder(View view) {
        super(view);
    }

    @Override
    protected void doBind(LoadingRowPanel panel, SCRATCHSubscriptionManager subscriptionManager) {
        // nothing to bind
    }

    @Override
    protected void doUnbind() {
        // nothing to unbind
    }
}
