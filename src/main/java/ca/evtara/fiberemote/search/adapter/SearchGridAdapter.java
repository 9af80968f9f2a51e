/*
 * Lays out search results as a grid whose rows the base class fills with cells of varying width.
 * Each item inflates its cell through SearchCellHelper by view type and is bound with the
 * DateProvider's current time. Movies, people and channels get their own widths and every other
 * result gets the standard cell width. One selected item is held here, and setting it redraws
 * every cell so the highlight moves.
 */
package ca.evtara.fiberemote.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.search.view.BaseSearchCell;
import ca.evtara.fiberemote.search.viewdata.PeopleViewData;
import ca.evtara.fiberemote.search.viewdata.ProgramSearchResultViewData;
import ca.evtara.fiberemote.search.viewdata.SearchAssetViewData;
import ca.evtara.fiberemote.search.viewdata.SearchChannelViewData;
import ca.evtara.fiberemote.search.viewdata.SearchResultViewData;

import com.dralanor.coffeeshop.barista.adapter.GridListViewDynamicRowsStaticPaddingAdapter;

public class SearchGridAdapter extends GridListViewDynamicRowsStaticPaddingAdapter<SearchResultViewData>
{

    private DateProvider      dateProvider;
    private SearchResultViewData selectedItem;

    public SearchGridAdapter(Context context, int gridWidth, DateProvider dateProvider)
    {
        super(context, gridWidth);
        this.dateProvider = dateProvider;
    }

    @Override
    protected View getGridItemView(SearchResultViewData item, View view, ViewGroup parent)
    {
        // A null view means nothing is recycled, so a cell is inflated for this item's own type; a
        // non-null view is cast without a check.
        BaseSearchCell cell = (BaseSearchCell) view;
        if (cell == null)
        {
            cell = SearchCellHelper.inflateView(getContext(), SearchCellHelper.getItemViewType(item), parent);
        }

        cell.setViewData(item, dateProvider.now());
        // Equality is tested on the item, so a null selection leaves every cell unselected.
        cell.setSelectedState(item.equals(selectedItem));
        return cell;
    }

    @Override
    protected int getType(SearchResultViewData item)
    {
        return SearchCellHelper.getItemViewType(item);
    }

    @Override
    protected int getGridItemViewWidth(SearchResultViewData item)
    {
        // Both program results flagged as movies and on-demand assets of show type MOVIE get the
        // poster width: the 2x3 artwork ratio applied to the program dimension, plus the low
        // static padding on both sides.
        if ((item instanceof ProgramSearchResultViewData && ((ProgramSearchResultViewData) item).isMovie()) || (item instanceof SearchAssetViewData && ((SearchAssetViewData) item).getShowType() == ShowType.MOVIE))
        {
            return ArtworkRatio.RATIO_2x3.calculateWidth(getContext().getResources().getDimensionPixelSize(R.dimen.search_grid_item_view_width_program_search_result_view_data))
                + getContext().getResources().getDimensionPixelSize(R.dimen.grid_cell_static_padding_low_int) * 2;
        }
        if (item instanceof PeopleViewData)
        {
            return getContext().getResources().getDimensionPixelSize(R.dimen.search_grid_cell_people_width);
        }
        if (item instanceof SearchChannelViewData)
        {
            return getContext().getResources().getDimensionPixelSize(R.dimen.search_grid_cell_channel_width);
        }
        return getCellWidth();
    }

    @Override
    public int getViewTypeCount()
    {
        return SearchCellHelper.VIEW_TYPE_COUNT;
    }

    private int getCellWidth()
    {
        return getContext().getResources().getDimensionPixelSize(R.dimen.grid_cell_width);
    }

    private int getCellHeight()
    {
        return getContext().getResources().getDimensionPixelSize(R.dimen.grid_cell_height);
    }

    @Override
    protected int getStaticPadding()
    {
        return getContext().getResources().getDimensionPixelSize(R.dimen.search_grid_cell_padding);
    }

    @Override
    protected int getLeftPadding()
    {
        int cellHeight = getCellHeight();
        int staticPadding = getStaticPadding();

        // Every slot is counted as the cell height plus static padding; for example, gridWidth
        // 1000, cellHeight 200 and padding 20 give 1000 / 220 = 4 slots using 880, so the left
        // padding is (1000 - 880) / 2 = 60.
        int numberOfRowItems = gridWidth / (cellHeight + staticPadding);
        int totalHorizontalSpaceUsedByCards = numberOfRowItems * (cellHeight + staticPadding);

        // Half the leftover width is returned, which centres the slots; if not even one slot fits,
        // the count is 0 and half the full width is returned.
        return (gridWidth - totalHorizontalSpaceUsedByCards) / 2;
    }

    public void setSelectedItem(SearchResultViewData searchResultViewData)
    {
        selectedItem = searchResultViewData;
        // Notifying the data set makes visible cells rebind, so the old cell drops its highlight
        // and the new one gains it.
        notifyDataSetChanged();
    }
}
