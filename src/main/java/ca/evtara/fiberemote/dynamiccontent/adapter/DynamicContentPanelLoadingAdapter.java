/*
 * Wraps a panel adapter as a LoadingAdapter and adds sticky headers. Real rows delegate their
 * headers and ids to the wrapped adapter. A position counts as loading if the wrapped item there
 * is a LoadingUIRowPanelViewData or if the base class's own test says so. Loading rows show a
 * spinner layout under an empty header, and getItem gives them the placeholder data or null.
 */
package ca.evtara.fiberemote.dynamiccontent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.util.LoadingUIRowPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;
import com.dralanor.coffeeshop.barista.adapter.LoadingAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DynamicContentPanelLoadingAdapter extends LoadingAdapter<PanelViewData> implements StickyListHeadersAdapter {

    public DynamicContentPanelLoadingAdapter(Context context, BaseListAdapter<PanelViewData> wrappedAdapter) {
        super(context, wrappedAdapter);
        // getHeaderView and getHeaderId cast the wrapped adapter to StickyListHeadersAdapter. This
        // check makes a wrong adapter fail at construction instead of on the first header request.
        if (!(wrappedAdapter instanceof StickyListHeadersAdapter)) {
            throw new IllegalArgumentException("The wrapped adapter must implement StickyListHeadersAdapter.");
        }
    }

    @Override
    protected View getLoadingView(Context context, int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated only when there is no recycled view; nothing in this layout depends on
            // position, so a recycled one is returned unchanged.
            view = inflater.inflate(R.layout.panel_loading_gesture, parent, false);
        }

        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        if (isLoadingView(position)) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // A fresh empty header is inflated on each call; the recycled view is ignored.
            return inflater.inflate(R.layout.empty_sticky_list_header, viewGroup, false);
        } else {
            return ((StickyListHeadersAdapter)getWrappedAdapter()).getHeaderView(position, view, viewGroup);
        }
    }

    @Override
    public long getHeaderId(int position) {
        if (isLoadingView(position)) {
            PanelViewData loadingModelData = position < getWrappedAdapter().getCount() ? getWrappedAdapter().getItem(position) : null;
            // A placeholder row uses its data's header id. Any other loading position uses the
            // position itself, e.g. id 7 for a loading row at position 7.
            return (loadingModelData != null && loadingModelData instanceof LoadingUIRowPanelViewData) ? loadingModelData.getHeaderId() : position;
        } else {
            return ((StickyListHeadersAdapter)getWrappedAdapter()).getHeaderId(position);
        }
    }

    @Override
    protected boolean isLoadingView(int position) {
        // The bounds check keeps the wrapped adapter from being asked for an item past its count.
        PanelViewData loadingModelData = position < getWrappedAdapter().getCount() ? getWrappedAdapter().getItem(position) : null;
        // Placeholder data at an in-range position makes it a loading row. Otherwise, and for
        // out-of-range positions, the base class decides.
        return (loadingModelData != null) ? ((loadingModelData instanceof LoadingUIRowPanelViewData) || super.isLoadingView(position)) : super.isLoadingView(position);
    }

    @Override
    public PanelViewData getItem(int position) {
        PanelViewData itemViewData = null;
        if (isLoadingView(position)) {
            PanelViewData loadingModelData = position < getWrappedAdapter().getCount() ? getWrappedAdapter().getItem(position) : null;
            // For loading rows, this returns the placeholder data when there is one and null
            // otherwise, so callers must handle null.
            itemViewData = (loadingModelData != null && loadingModelData instanceof LoadingUIRowPanelViewData) ? loadingModelData : null;
        } else {
            itemViewData = getWrappedAdapter().getItem(position);
        }
        return itemViewData;
    }

}
