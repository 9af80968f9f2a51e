/*
 * Lists panel view data in a sticky-header list. The panel factory inflates each panel according
 * to its type, and every panel receives the adapter's click and navigation listeners. A view
 * holder kept as the view's tag holds the panel's optional header child. On every bind, that
 * header is filled with the panel's title and, for horizontal flow panels, its display count.
 * Header ids come from the data, so the sticky list places consecutive panels that share an id
 * under one header built by getHeaderView.
 */
package ca.evtara.fiberemote.dynamiccontent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentPanelFactory;
import ca.evtara.fiberemote.dynamiccontent.listener.CellClickListener;
import ca.evtara.fiberemote.dynamiccontent.listener.DynamicContentNavigationListener;
import ca.evtara.fiberemote.dynamiccontent.view.panel.PanelView;
import ca.evtara.fiberemote.dynamiccontent.view.panel.header.DynamicContentPanelHeader;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.HorizontalFlowPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DynamicContentPanelAdapter extends BaseListAdapter<PanelViewData> implements StickyListHeadersAdapter {

    /**
     * Both listeners are passed to a panel view only when it is bound, so setting them later
     * reaches rows only once they are rebound.
     */
    private CellClickListener cellClickListener;
    private DynamicContentNavigationListener dynamicContentNavigationListener;

    public DynamicContentPanelAdapter(Context context) {
        super(context);
    }

    public void setCellClickListener(CellClickListener cellClickListener) {
        this.cellClickListener = cellClickListener;
    }

    public void setDynamicContentNavigationListener(DynamicContentNavigationListener dynamicContentNavigationListener) {
        this.dynamicContentNavigationListener = dynamicContentNavigationListener;
    }

    @Override
    public int getItemViewType(int position) {
        final PanelViewData itemViewData = getItem(position);
        // The ordinal acts as the view type, keeping it in the range given by getViewTypeCount.
        return DynamicContentPanelFactory.PanelType.valueOf(itemViewData).ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return DynamicContentPanelFactory.PanelType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PanelView view;
        final PanelViewData itemViewData = getItem(position);
        PanelViewHolder panelViewHolder = null;
        if (convertView == null) {
            view = DynamicContentPanelFactory.inflatePanelView(getContext(), itemViewData, parent);
            panelViewHolder = new PanelViewHolder(view);
            // The holder is built once per inflated view and stored in its tag, so a recycled view
            // reuses it instead of looking up the header again.
            view.setTag(panelViewHolder);
        } else {
            view = (PanelView)convertView;
            panelViewHolder = (PanelViewHolder) view.getTag();
        }
        if (view != null) {
            // The flag is true only for the last position, e.g. 9 when getCount() is 10.
            view.configure(itemViewData, position == getCount() - 1);
            view.setCellClickListener(cellClickListener);
            view.setDynamicContentNavigationListener(dynamicContentNavigationListener);
        }
        // The header field is null when the panel layout has no header view; configureHeader skips
        // null and anything that is not a panel header.
        configureHeader(position, panelViewHolder.header);

        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final PanelViewData itemViewData = getItem(position);
        // A recycled header view is reused unless it is a PanelView, in which case a new header is
        // inflated for this item.
        if ((convertView == null) || !(convertView instanceof PanelView)) {
            view = DynamicContentPanelFactory.inflatePanelHeader(getContext(), itemViewData, parent);
        }
        configureHeader(position, view);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Panels whose data share a header id are grouped under a single sticky header.
        return getItem(position).getHeaderId();
    }

    private void configureHeader(int position, View headerView) {
        // Only DynamicContentPanelHeader views are filled; any other view is left as inflated.
        if (headerView != null && headerView instanceof DynamicContentPanelHeader) {
            DynamicContentPanelHeader header = (DynamicContentPanelHeader)headerView;
            header.setTitle(getItem(position).getTitle());
            // Only horizontal flow panels carry a display count; for other panels only the title
            // is set.
            if (getItem(position) instanceof HorizontalFlowPanelViewData) {
                header.setDisplayCount(((HorizontalFlowPanelViewData)getItem(position)).getDisplayCount());
            }
        }
    }


    public static class PanelViewHolder {
        /**
         * Optional lets inject leave this field null instead of failing when the layout has no
         * header view.
         */
        @InjectView(R.id.header) @Optional public View header;

        public PanelViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
