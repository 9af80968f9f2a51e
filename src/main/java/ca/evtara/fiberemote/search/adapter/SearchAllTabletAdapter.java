/*
 * Lays out tablet search results as one horizontal row per section, each row having its own sticky
 * header and its own inner adapter. Each outer item is a list of results; the header title is
 * taken from its first entry. Inner rows inflate cells through SearchCellHelper, mark the cell
 * matching the shared selection as selected, and bind with the DateProvider's current time.
 */
package ca.evtara.fiberemote.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.dynamiccontent.view.panel.header.StickyPanelHeaderView;
import ca.evtara.fiberemote.internal.adapter.InceptionAdapter;
import ca.evtara.fiberemote.search.view.BaseSearchCell;
import ca.evtara.fiberemote.search.viewdata.SearchResultViewData;

import java.util.List;

public class SearchAllTabletAdapter extends InceptionAdapter<SearchResultViewData>
{
    private DateProvider dateProvider;

    public SearchAllTabletAdapter(Context context, DateProvider dateProvider)
    {
        super(context);
        this.dateProvider = dateProvider;
    }

    @Override
    protected InnerAdapter<SearchResultViewData> getInnerAdapter(int position)
    {
        // A new inner adapter wraps this position's result list on every call, so no row adapter
        // state carries over between calls.
        return new SearchRowAdapter(getContext(), getItem(position));
    }

    @Override
    protected void configureHeader(int position, View view)
    {
        if (view != null)
        {
            StickyPanelHeaderView stickyPanelHeaderView = (StickyPanelHeaderView) view;
            stickyPanelHeaderView.setTitle(getTitleForPosition(position));
        }
    }

    @Override
    protected void configureInnerAdapter(InnerAdapter<SearchResultViewData> innerAdapter, int position)
    {

    }

    @Override
    protected int getHeaderHeight(int position)
    {
        // The header height reuses the grid cell height dimension, so headers match the height of
        // the cells.
        return getContext().getResources().getDimensionPixelSize(R.dimen.grid_cell_height);
    }

    @Override
    public long getHeaderId(int position)
    {
        // Returning the position gives every row its own header, even when two rows share a
        // section title.
        return position;
    }

    private String getTitleForPosition(int position)
    {
        // Reads the first result of the row, so a row with an empty list would throw here.
        return getItem(position).get(0).getSectionInfo().getSectionTitle();
    }

    private class SearchRowAdapter extends InnerAdapter<SearchResultViewData>
    {
        protected SearchRowAdapter(Context context, List<SearchResultViewData> data)
        {
            super(context, data);
        }

        @Override
        public int getViewTypeCount()
        {
            return SearchCellHelper.VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Outside the row's data this gives -1, the ignored view type, so those views are not
            // recycled.
            return position < getCount() ? SearchCellHelper.getItemViewType(getItem(position)) : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            SearchResultViewData item = getItem(position);
            BaseSearchCell view;
            if (convertView != null && convertView instanceof BaseSearchCell)
            {
                view = (BaseSearchCell) convertView;
            }
            else
            {
                view = SearchCellHelper.inflateView(getContext(), getItemViewType(position), parent);
            }
            // The selected state is recomputed before binding on every call, so a recycled cell
            // drops a highlight left over from another item; a missing selection or selected item
            // leaves the cell unselected.
            view.setSelectedState(selectionInfo != null && selectionInfo.selectedItem != null && selectionInfo.selectedItem.equals(item));
            view.setViewData(item, dateProvider.now());
            return view;
        }
    }
}
