/*
 * Behaves like DynamicItemPageDataAdapter, but creates its view holders through the factory's list
 * variant, so every item is shown in the list layout.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.content.res.Resources;
import android.view.ViewGroup;

import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

/**
 * Adapter specializing in list page content items
 */
public class DynamicItemListPageDataAdapter extends DynamicItemPageDataAdapter {

    public DynamicItemListPageDataAdapter(FlowPanel panel, SCRATCHSubscriptionManager subscriptionManager,
                                          Resources resources) {
        // Reorders the arguments into the base constructor's order: manager, panel, resources.
        super(subscriptionManager, panel, resources);
    }

    @Override
    public DynamicItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DynamicItemViewHolderFactory.getListViewHolder(parent, viewType, panel);
    }
}
