/*
 * Builds view-data wrappers for content cells and inflates the card layout that matches each one.
 * Business cells go through wrapCellViewDataFromBO, which picks a wrapper by runtime type. The
 * CellType enum then maps a wrapper back to a pair of layout ids by testing it against each
 * constant's associated interface. inflateCellView chooses one id of that pair from the form
 * factor and the parent panel's flow style, while getCellSizeFromPanelSize turns a flow panel's
 * item size into a CellSize. All members are static and keep no state.
 */
package ca.evtara.fiberemote.dynamiccontent.factory;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.util.LoadingUICell;
import ca.evtara.fiberemote.dynamiccontent.util.LoadingUICellViewData;
import ca.evtara.fiberemote.dynamiccontent.util.PanelFlowStyle;
import ca.evtara.fiberemote.dynamiccontent.util.SeparatorUICellViewData;
import ca.evtara.fiberemote.dynamiccontent.view.cell.CellView;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellSize;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.GenreCellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.InlineHeaderCellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.LiveChannelCellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.LiveChannelCellViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.MovieAssetCellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.MovieAssetCellViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.SeriesEpisodeCellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.SeriesEpisodeCellViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.TvShowAssetCellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.TvShowAssetCellViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.VodProviderCellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.VodProviderCellViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.FlowPanelViewData;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.GenreCell;
import ca.evtara.fiberemote.ui.dynamic.LiveChannelCell;
import ca.evtara.fiberemote.ui.dynamic.MovieCell;
import ca.evtara.fiberemote.ui.dynamic.SeparatorCell;
import ca.evtara.fiberemote.ui.dynamic.SeriesEpisodeAssetCell;
import ca.evtara.fiberemote.ui.dynamic.TvShowCell;
import ca.evtara.fiberemote.ui.dynamic.VodProviderCell;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicContentCellFactory {

    /**
     * Returns the inflated card without attaching it to parent; parent is used only so the
     * inflater can build layout params for the root. The list layout is chosen only on a
     * non-tablet when the parent panel flows vertically; tablets and every other flow style get
     * the grid layout.
     */
    public static CellView inflateCellView(Context context, CellViewData cellViewData, ViewGroup parent) {
        CellType cellType = CellType.valueOf(cellViewData);
        // Calling equals on the constant means a null flow style does not throw; it counts as not
        // vertical, so the grid layout is chosen.
        boolean isVerticalFlow = !FibeLayoutUtil.isTablet(context) && PanelFlowStyle.VERTICAL.equals(cellViewData.getParentPanelFlowStyle());
        int layoutResourceId;
        if (isVerticalFlow) {
            layoutResourceId = cellType.listLayoutResId;
        } else {
            layoutResourceId = cellType.gridLayoutResId;
        }
        // The root element of every layout referenced by CellType must be a CellView, or this cast
        // throws ClassCastException.
        return (CellView) LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
    }

    /**
     * Converts business cells to view data and keeps their order. A null list yields an empty
     * list, and cells with no known wrapper are dropped rather than added as null, so the result
     * can be shorter than the input.
     */
    public static List<CellViewData> wrapCellsViewDataFromBO(List<? extends Cell> cells) {
        List<CellViewData> cellsViewData = new ArrayList<>();
        if (cells != null) {
            for (Cell cell : cells) {
                CellViewData cellViewData = wrapCellViewDataFromBO(cell);
                if (cellViewData != null) {
                    cellsViewData.add(cellViewData);
                }
            }
        }
        return cellsViewData;
    }

    /**
     * Tests the runtime type in the order written, and the first matching instanceof wins, so an
     * object that implements two of these types gets the earlier wrapper. Any other type is logged
     * and yields null.
     */
    public static CellViewData wrapCellViewDataFromBO(Cell cell) {

        CellViewData cellViewData;

        if (cell instanceof SeriesEpisodeAssetCell) {
            cellViewData = new SeriesEpisodeCellViewDataImpl((SeriesEpisodeAssetCell) cell);
        } else if (cell instanceof MovieCell) {
            cellViewData = new MovieAssetCellViewDataImpl((MovieCell) cell);
        } else if (cell instanceof TvShowCell) {
            cellViewData = new TvShowAssetCellViewDataImpl((TvShowCell) cell);
        } else if (cell instanceof VodProviderCell) {
            cellViewData = new VodProviderCellViewDataImpl((VodProviderCell) cell);
        } else if (cell instanceof GenreCell) {
            cellViewData = new GenreCellViewData((GenreCell) cell);
        } else if (cell instanceof LiveChannelCell) {
            cellViewData = new LiveChannelCellViewDataImpl((LiveChannelCell) cell);
        } else if (cell instanceof LoadingUICell) {
            // The loading placeholder takes nothing from the cell, so a new empty wrapper is
            // created.
            cellViewData = new LoadingUICellViewData();
        } else if (cell instanceof SeparatorCell) {
            cellViewData = new SeparatorUICellViewData((SeparatorCell) cell);
        } else {
            Log.d(DynamicContentCellFactory.class.getSimpleName(), "Unable to construct cell view data in factory, verify to implement it: " + cell.getClass().getName());
            cellViewData = null;
        }
        return cellViewData;
    }

    /**
     * Maps LARGE, MEDIUM and SMALL one to one; any other item size falls back to MEDIUM.
     */
    public static CellSize getCellSizeFromPanelSize(FlowPanelViewData flowPanelItemViewData) {
        CellSize cellSize;

        switch (flowPanelItemViewData.getPanel().getItemsSize()) {
            case LARGE:
                cellSize = CellSize.LARGE;
                break;
            case MEDIUM:
                cellSize = CellSize.MEDIUM;
                break;
            case SMALL:
                cellSize = CellSize.SMALL;
                break;
            default:
                cellSize = CellSize.MEDIUM;
                break;
        }
        return cellSize;
    }

    //////////////////// ENUM ////////////////////

    public enum CellType {

        /**
         * Each constant takes the list layout first, then the grid layout, then the view-data
         * interface used to recognize it.
         */
        MOVIE_ASSET_CELL(R.layout.dynamic_content_cell_movie_card, R.layout.dynamic_content_cell_movie_card_grid, MovieAssetCellViewData.class),
        TV_SHOW_ASSET_CELL(R.layout.dynamic_content_cell_tv_show_card_grid, R.layout.dynamic_content_cell_tv_show_card, TvShowAssetCellViewData.class),
        VOD_PROVIDER_CELL(R.layout.dynamic_content_cell_vod_provider_card, R.layout.dynamic_content_cell_vod_provider_card_grid, VodProviderCellViewData.class),
        GENRE_CELL(R.layout.dynamic_content_cell_genre_card, R.layout.dynamic_content_cell_genre_card_grid, GenreCellViewData.class),
        LIVE_CHANNEL_CELL(R.layout.dynamic_content_cell_live_channel_card_grid, R.layout.dynamic_content_cell_live_channel_card, LiveChannelCellViewData.class),
        /**
         * Inline headers, series episodes and separators use one layout in both slots, so the flow
         * style changes nothing for them.
         */
        INLINE_HEADER_CELL(R.layout.dynamic_content_cell_inline_header, R.layout.dynamic_content_cell_inline_header, InlineHeaderCellViewData.class),
        SERIES_EPISODE_CELL(R.layout.dynamic_content_cell_series_episode_card, R.layout.dynamic_content_cell_series_episode_card, SeriesEpisodeCellViewData.class),
        SEPARATOR_CELL(R.layout.dynamic_content_cell_separator, R.layout.dynamic_content_cell_separator, SeparatorUICellViewData.class),
        /**
         * Fallback returned by valueOf; its layout ids are zero, and its null class means the
         * lookup loop never matches it.
         */
        UNKNOWN_CELL(0, 0, null);

        public final int listLayoutResId;
        public final int gridLayoutResId;
        public final Class associatedClass;

        private CellType(int listLayoutResId, int gridLayoutResId, Class associatedClass) {
            this.listLayoutResId = listLayoutResId;
            this.gridLayoutResId = gridLayoutResId;
            this.associatedClass = associatedClass;
        }

        /**
         * Overloads the built-in valueOf(String) by parameter type. Scans the constants in
         * declaration order and returns the first whose associated class is assignable from the
         * runtime class. A wrapper that implements both MovieAssetCellViewData and
         * GenreCellViewData therefore resolves to MOVIE_ASSET_CELL. With no match, it logs and
         * returns UNKNOWN_CELL, never null.
         */
        public static CellType valueOf(CellViewData cellViewData) {
            for (CellType cellType : values()) {
                if (cellType.associatedClass != null && cellType.associatedClass.isAssignableFrom(cellViewData.getClass())) {
                    return cellType;
                }
            }
            Log.d(DynamicContentCellFactory.class.getSimpleName(), "Unable to get cell card view type in factory, verify to implement it: " + cellViewData.getClass().getName());
            return UNKNOWN_CELL;
        }
    }
}
