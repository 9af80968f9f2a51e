/*
 * Holds the placeholder row shown for a loading item; it inflates a fixed layout and has no
 * per-item views to fill or clear.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.model.LoadingDynamicItem;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class LoadingDynamicItemViewHolder extends DynamicItemViewHolder<LoadingDynamicItem> {
    public static DynamicItemViewHolder newInstance(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(2130903241, viewGroup, false);
        return new LoadingDynamicItemViewHolder(itemView);
    }

    public LoadingDynamicItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing to bind, but the base bind still attaches the item and sets its click listener
     * before calling here.
     */
    @Override
    protected void doBind(LoadingDynamicItem item, SCRATCHSubscriptionManager subscriptionManager) {

    }

    @Override
    protected void doUnbind() {

    }
}
