/*
 * Binds search results to a sticky-header list, one cell per result, grouping consecutive results
 * under a header for their section title. Cell layouts come from SearchCellHelper, keyed by each
 * result's view type, and every bind passes the current time from the DateProvider. The header
 * layout depends on whether the device is a tablet.
 */
package ca.evtara.fiberemote.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.dynamiccontent.view.panel.header.StickyPanelHeaderView;
import ca.evtara.fiberemote.search.view.BaseSearchCell;
import ca.evtara.fiberemote.search.viewdata.SearchResultViewData;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SearchAdapter extends BaseListAdapter<SearchResultViewData> implements StickyListHeadersAdapter
{
    private       DateProvider dateProvider;
    private final boolean      isForceListLayout;

    public SearchAdapter(Context context, DateProvider dateProvider)
    {
        super(context);
        this.dateProvider = dateProvider;
        this.isForceListLayout = false;
    }

    @Override
    public int getViewTypeCount()
    {
        return SearchCellHelper.VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Past the end of the data this returns -1, which Android treats as an ignored view type,
        // so such views are not recycled.
        return position < getCount() ? SearchCellHelper.getItemViewType(getItem(position)) : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SearchResultViewData item = getItem(position);
        BaseSearchCell view;
        // A recycled BaseSearchCell is reused as is, so its layout must already match this
        // position's view type, which the view-type count and getItemViewType make the list keep.
        if (convertView != null && convertView instanceof BaseSearchCell)
        {
            view = (BaseSearchCell) convertView;
        } else if(isForceListLayout)
        {
            view = SearchCellHelper.inflateCellView(getContext(), getItemViewType(position), parent);
        }
        else
        {
            view = SearchCellHelper.inflateView(getContext(), getItemViewType(position), parent);
        }
        // Rebinds every call with a fresh time, so time-dependent text is recomputed even on
        // recycled cells.
        view.setViewData(item, dateProvider.now());
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            // The inflated root must be a StickyPanelHeaderView, because configureHeader casts it
            // without a check.
            view = getInflater().inflate(
                    FibeLayoutUtil.isTablet(getContext()) ? R.layout.panel_header_container : R.layout.card_panel_header_container,
                    parent,
                    false
            );
        }

        configureHeader(position, view);
        return view;
    }

    private void configureHeader(int position, View view)
    {
        if (view != null)
        {
            StickyPanelHeaderView stickyPanelHeaderView = (StickyPanelHeaderView) view;
            stickyPanelHeaderView.setTitle(getTitleForPosition(position));
        }
    }

    @Override
    public long getHeaderId(int position)
    {
        // The title's hash is the header id, so adjacent results whose section titles are equal
        // share one header; position must be in range since getItem is not guarded.
        return getItem(position).getSectionInfo().getSectionTitle().hashCode();
    }

    public String getTitleForPosition(int position)
    {
        return getItem(position).getSectionInfo().getSectionTitle();
    }
}
