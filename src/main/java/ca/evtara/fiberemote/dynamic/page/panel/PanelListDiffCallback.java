/*
 * Tells the diff utility how an old and a new panel list line up by matching panels on their ids,
 * so that PanelsAdapter.setData can dispatch inserts, removals and moves.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import ca.evtara.fiberemote.core.movetoscratch.diffutil.SCRATCHDiffUtil;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;

import java.util.List;

public class PanelListDiffCallback extends SCRATCHDiffUtil.Callback {

    private List<Panel> oldPanels;
    private List<Panel> newPanels;

    public PanelListDiffCallback(List<Panel> oldPanels, List<Panel> newPanels) {
        this.oldPanels = oldPanels;
        this.newPanels = newPanels;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so a first load with no previous list reports every new
        // panel as an insertion.
        return oldPanels != null ? oldPanels.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newPanels != null ? newPanels.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return newPanels.get(newItemPosition).getId().equals(oldPanels.get(oldItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Content equality is the same id check, so a panel that keeps its id is never reported as
        // changed.
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
