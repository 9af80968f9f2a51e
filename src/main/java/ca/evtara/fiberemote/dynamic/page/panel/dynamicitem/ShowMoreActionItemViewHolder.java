/*
 * Holder for the show-more action item. newInstance inflates its layout without attaching it to
 * parent, and all behaviour comes from ActionItemViewHolder.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;

public class ShowMoreActionItemViewHolder extends ActionItemViewHolder {

    public static DynamicItemViewHolder newInstance(ViewGroup parent, FlowPanel flowPanel) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903245, parent, false);
        return new ShowMoreActionItemViewHolder(view);
    }

    public ShowMoreActionItemViewHolder(View itemView) {
        super(itemView);
    }
}
