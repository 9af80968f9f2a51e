/*
 * A horizontal flow panel holder that differs from HorizontalFlowPanelViewHolder only in the
 * layout it inflates; all binding behavior comes from the parent class.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HorizontalFlowPanelWithInlineHeaderViewHolder extends HorizontalFlowPanelViewHolder {

    public static HorizontalFlowPanelWithInlineHeaderViewHolder newInstance(ViewGroup parent) {
        // Inflates with attachToRoot false, because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903240, parent, false);
        return new HorizontalFlowPanelWithInlineHeaderViewHolder(view);
    }

    public HorizontalFlowPanelWithInlineHeaderViewHolder(View view) {
        super(view);
    }

}
