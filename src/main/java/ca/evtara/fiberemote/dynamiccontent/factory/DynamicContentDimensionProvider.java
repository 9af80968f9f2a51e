/*
 * Computes the pixel size of each content card and the padding and divider spacing of the flow
 * layout that holds the cards, reading every value from dimension resources through the stored
 * Context. A card's height is a fixed padding plus a body height chosen by its CellSize. Its width
 * then follows from its CellType, in most cases by applying an artwork ratio. Nothing is cached,
 * so each call reads the resources again.
 */
package ca.evtara.fiberemote.dynamiccontent.factory;

import android.content.Context;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.dynamiccontent.util.PanelFlowStyle;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellSize;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutDimensionProvider;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutItemDimension;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutItemDimensionImpl;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutViewDimension;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutViewDimensionImpl;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

public class DynamicContentDimensionProvider implements FlowLayoutDimensionProvider<CellViewData> {

    /**
     * Source of the resources and of the tablet check; every method dereferences it.
     */
    private Context context;

    public DynamicContentDimensionProvider(Context context) {
        this.context = context;
    }

    /**
     * Example: with 10 px of padding and a MEDIUM body of 200 px, the height is 210 px. For a
     * movie card, the 2x3 ratio is applied to 210 minus the MEDIUM bottom section, so the width
     * follows only the part above that section while the returned height stays 210.
     */
    @Override
    public FlowLayoutItemDimension getItemDimension(CellViewData cellViewData) {
        int inflatedCellHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_cell_inflated_background_padding);
        int cellHeight = inflatedCellHeight + getItemHeightFromCellSize(cellViewData.getCellSize());
        int cellWidth;
        switch (DynamicContentCellFactory.CellType.valueOf(cellViewData)) {
            case MOVIE_ASSET_CELL:
                cellWidth = ArtworkRatio.RATIO_2x3.calculateWidth(cellHeight - getItemBottomSectionHeight(cellViewData.getCellSize()));
                break;

            case TV_SHOW_ASSET_CELL:
                cellWidth = ArtworkRatio.RATIO_4x3.calculateWidth(cellHeight - getItemBottomSectionHeight(cellViewData.getCellSize()));
                break;
            case VOD_PROVIDER_CELL:
                // Same condition that inflateCellView uses to pick the list layout, so the wide
                // 4x1 ratio applies exactly when the list card is inflated and 4x3 whenever the
                // grid card is. Unlike the movie, TV show and live channel cases, the full height
                // is used with no bottom section removed.
                if (cellViewData.getParentPanelFlowStyle().equals(PanelFlowStyle.VERTICAL) && !FibeLayoutUtil.isTablet(context)) {
                    cellWidth = ArtworkRatio.RATIO_4x1.calculateWidth(cellHeight);
                } else {
                    cellWidth = ArtworkRatio.RATIO_4x3.calculateWidth(cellHeight);
                }
                break;
            case GENRE_CELL:
                // Genre cards are square.
                cellWidth = cellHeight;
                break;
            case LIVE_CHANNEL_CELL:
                cellWidth = ArtworkRatio.RATIO_4x3.calculateWidth(cellHeight - getItemBottomSectionHeight(cellViewData.getCellSize()));
                break;
            case INLINE_HEADER_CELL:
                // Header and separator widths are fixed resources that do not depend on cell size;
                // their height still comes from the cell size.
                cellWidth = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_inline_header_cell_width);
                break;
            case SEPARATOR_CELL:
                cellWidth = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_separator_cell_width);
                break;
            default:
                // Unrecognized types, including UNKNOWN_CELL, get a zero-by-zero item, which
                // overrides the height computed above.
                cellHeight = 0;
                cellWidth = 0;
                break;
        }

        return new FlowLayoutItemDimensionImpl(cellHeight, cellWidth);
    }

    /**
     * The start padding is passed in two positions, the second argument is zero, and the margin
     * params have zero size and zero margins.
     */
    @Override
    public FlowLayoutViewDimension getViewDimension() {
        int paddingStart = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_card_view_padding_start);
        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_card_view_padding_top);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(0, 0);
        layoutParams.setMargins(0, 0, 0, 0);
        return new FlowLayoutViewDimensionImpl(paddingStart, 0, paddingStart, paddingTop, layoutParams);
    }

    @Override
    public int getItemDividerWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_card_divider_width);
    }

    /**
     * Body height for each CellSize; any other value falls back to the medium resource, in line
     * with the MEDIUM default of getCellSizeFromPanelSize.
     */
    private int getItemHeightFromCellSize(CellSize cellSize) {
        int cellBodyHeight;
        switch (cellSize) {
            case LARGE:
                cellBodyHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_cell_card_body_height_large);
                break;
            case MEDIUM:
                cellBodyHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_cell_card_body_height_medium);
                break;
            case SMALL:
                cellBodyHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_cell_card_body_height_small);
                break;
            default:
                cellBodyHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_cell_card_body_height_medium);
                break;
        }
        return cellBodyHeight;
    }

    /**
     * Height of the card's bottom section for each size, with the same medium fallback;
     * getItemDimension subtracts it before applying a ratio for movie, TV show and live channel
     * cards.
     */
    public int getItemBottomSectionHeight(CellSize cellSize) {
        int cellBottomSectionHeight;
        switch (cellSize) {
            case LARGE:
                cellBottomSectionHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_cell_card_bottom_section_height_large);
                break;
            case MEDIUM:
                cellBottomSectionHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_cell_card_bottom_section_height_medium);
                break;
            case SMALL:
                cellBottomSectionHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_cell_card_bottom_section_height_small);
                break;
            default:
                cellBottomSectionHeight = context.getResources().getDimensionPixelSize(R.dimen.dynamic_content_cell_card_bottom_section_height_medium);
                break;
        }
        return cellBottomSectionHeight;
    }
}
