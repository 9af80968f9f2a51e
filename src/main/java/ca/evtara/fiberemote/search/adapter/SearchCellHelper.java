/*
 * Maps each search result type to a view-type id and to the phone (list) and tablet (grid) layouts
 * for its cell, and inflates the matching BaseSearchCell. The adapters call getItemViewType to
 * classify a result, then pass that id to inflateView or inflateCellView, which resolve it back
 * through ViewType.valueOf.
 */
package ca.evtara.fiberemote.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.search.view.BaseSearchCell;
import ca.evtara.fiberemote.search.viewdata.ProgramSearchResultViewData;
import ca.evtara.fiberemote.search.viewdata.SearchAssetViewData;
import ca.evtara.fiberemote.search.viewdata.SearchChannelViewData;
import ca.evtara.fiberemote.search.viewdata.SearchPeopleViewData;
import ca.evtara.fiberemote.search.viewdata.SearchResultViewData;
import ca.evtara.fiberemote.search.viewdata.SearchSeriesViewData;
import ca.evtara.fiberemote.search.viewdata.ShowMoreViewData;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

public class SearchCellHelper
{
    /**
     * UNKNOWN is left out of the count, giving 6 for ids 0 to 5; Android requires view types to
     * run from 0 to count minus 1, so a new type needs a new id below the new count.
     */
    public static final int VIEW_TYPE_COUNT = ViewType.values().length - 1;

    public static int getItemViewType(SearchResultViewData searchResult)
    {
        // The tests run in this order and the first match wins; a result matching none gives -1,
        // which valueOf later resolves to UNKNOWN.
        return (searchResult instanceof ProgramSearchResultViewData) ? ViewType.VIEW_TYPE_PROGRAM.viewTypeId :
                (searchResult instanceof SearchPeopleViewData) ? ViewType.VIEW_TYPE_PEOPLE.viewTypeId :
                        (searchResult instanceof SearchChannelViewData) ? ViewType.VIEW_TYPE_CHANNEL.viewTypeId :
                                (searchResult instanceof ShowMoreViewData) ? ViewType.VIEW_TYPE_SHOW_MORE.viewTypeId :
                                        (searchResult instanceof SearchSeriesViewData) ? ViewType.VIEW_TYPE_SERIES.viewTypeId :
                                                (searchResult instanceof SearchAssetViewData) ? ViewType.VIEW_TYPE_ON_DEMAND.viewTypeId :
                                                        -1;
    }

    public static BaseSearchCell inflateView(Context context, int viewTypePosition, ViewGroup parent)
    {
        ViewType viewType = ViewType.valueOf(viewTypePosition);
        // Tablets get the grid layout and all other devices the list layout; for example, a
        // channel result inflates search_grid_cell_channel on a tablet and search_cell_channel on
        // a phone.
        int layoutId = FibeLayoutUtil.isTablet(context) ? viewType.gridViewResId : viewType.cellViewResId;
        LayoutInflater inflater = LayoutInflater.from(context);
        return (BaseSearchCell) inflater.inflate(layoutId, parent, false);
    }

    public static BaseSearchCell inflateCellView(Context context, int viewTypePosition, ViewGroup parent)
    {
        ViewType viewType = ViewType.valueOf(viewTypePosition);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Always uses the list layout, whatever the device.
        return (BaseSearchCell) inflater.inflate(viewType.cellViewResId, parent, false);
    }

    public enum ViewType
    {
        VIEW_TYPE_PROGRAM(0, R.layout.search_cell_program, R.layout.search_grid_cell_program),
        VIEW_TYPE_CHANNEL(1, R.layout.search_cell_channel, R.layout.search_grid_cell_channel),
        VIEW_TYPE_SERIES(2, R.layout.search_cell_series, R.layout.search_grid_cell_series),
        VIEW_TYPE_PEOPLE(3, R.layout.search_cell_people, R.layout.search_grid_cell_people),
        VIEW_TYPE_SHOW_MORE(4, R.layout.search_cell_show_more, R.layout.search_grid_cell_show_more),
        VIEW_TYPE_ON_DEMAND(5, R.layout.search_cell_on_demand, R.layout.search_grid_cell_on_demand),
        /**
         * UNKNOWN carries -1 to match the fallback from getItemViewType, so an unclassified result
         * still inflates a layout rather than failing the lookup.
         */
        UNKNOWN(-1, R.layout.search_cell_unknown, R.layout.search_grid_cell_unknown);

        public final int viewTypeId;
        public final int cellViewResId;
        public final int gridViewResId;

        ViewType(int viewTypeId, int cellViewResId, int gridViewResId)
        {
            this.viewTypeId = viewTypeId;
            this.cellViewResId = cellViewResId;
            this.gridViewResId = gridViewResId;
        }

        public static ViewType valueOf(int viewTypePosition)
        {
            // A linear scan over the seven constants; any id not listed, -1 included, falls
            // through to UNKNOWN.
            for (ViewType viewType : values())
            {
                if (viewType.viewTypeId == viewTypePosition)
                {
                    return viewType;
                }
            }
            return ViewType.UNKNOWN;
        }
    }
}
