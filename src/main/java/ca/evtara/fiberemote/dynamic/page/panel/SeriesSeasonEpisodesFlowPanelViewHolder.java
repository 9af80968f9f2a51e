/*
 * A flow panel holder that shows a season's episodes in a nested RecyclerView. It gives
 * FlowPanelViewHolder a DynamicItemListPageDataAdapter built from the panel and plugs that adapter
 * into its list. Its content and empty-state hooks and its unbind are no-ops.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.ui.dynamic.SeriesSeasonEpisodesFlowPanel;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.DynamicItemListPageDataAdapter;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.DynamicItemPageDataAdapter;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class SeriesSeasonEpisodesFlowPanelViewHolder extends FlowPanelViewHolder<SeriesSeasonEpisodesFlowPanel> {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static SeriesSeasonEpisodesFlowPanelViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903244, parent, false);
        return new SeriesSeasonEpisodesFlowPanelViewHolder(view);
    }

    public SeriesSeasonEpisodesFlowPanelViewHolder(View view) {
        super(view);
        // recyclerView is bound during the base constructor, so it can be configured right after
        // super(view). The default LinearLayoutManager lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, this list does not take part in nested scrolling with its
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void showContent() {
        // nothing
    }

    @Override
    protected void showEmptyInfo() {
        // nothing
    }

    @Override
    protected void setAdapter(DynamicItemPageDataAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected DynamicItemPageDataAdapter getDynamicItemPageDataAdapter(SeriesSeasonEpisodesFlowPanel panel, SCRATCHSubscriptionManager subscriptionManager) {
        return new DynamicItemListPageDataAdapter(
                panel,
                subscriptionManager,
                recyclerView.getResources());
    }

    @Override
    protected void doUnbind() {

    }

}
