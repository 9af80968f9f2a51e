/*
 * Splits a flow panel's cells into one panel per row, sized for the screen. The constructor reads
 * pixel dimensions from resources and the display's real width. Each split derives an item height,
 * text band and spacing from the panel's item type, and asks ItemSizeCalculator for an ItemSize
 * whose numberOfItemsPerRow caps each row. It then walks the cells in order, turning each loading
 * marker into a LoadingRowPanel. Only the first SingleRowPanel built shows the panel title.
 */
package ca.evtara.fiberemote.dynamic.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSize;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSizeCalculator;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.model.LoadingDynamicItem;
import ca.evtara.fiberemote.dynamic.page.panel.model.LoadingRowPanel;
import ca.evtara.fiberemote.dynamic.page.panel.model.SingleRowPanel;
import ca.evtara.fiberemote.util.FlowPanelUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalFlowPanelSplitterImpl2 implements VerticalFlowPanelSplitter2 {

    private final int   sdtv_item_height;
    private final int   banner_item_height;
    private final int   action_item_height;
    private final int   linesBandHeight;
    private final boolean isTablet;
    private int     standardInterItemSpacing;
    private int     largeInterItemSpacing;
    /**
     * Full physical display width in pixels, from getRealMetrics, and not reduced for system
     * decorations.
     */
    protected int availableWidth;
    /**
     * Protected so a subclass can replace it after this constructor; it is read again on each
     * split.
     */
    protected int leftRightPadding;

    public VerticalFlowPanelSplitterImpl2(Resources resources, Display display) {
        sdtv_item_height = resources.getDimensionPixelSize(R.dimen.sdtv_item_height);
        banner_item_height = resources.getDimensionPixelSize(R.dimen.banner_item_height);
        action_item_height = resources.getDimensionPixelSize(R.dimen.action_item_height);
        linesBandHeight = resources.getDimensionPixelSize(R.dimen.type_size_xxx_large);
        leftRightPadding = resources.getDimensionPixelSize(R.dimen.padding_huge);
        standardInterItemSpacing = resources.getDimensionPixelSize(R.dimen.margin_huge);
        largeInterItemSpacing = resources.getDimensionPixelSize(R.dimen.padding_medium_big);
        isTablet = resources.getBoolean(R.bool.isTablet);

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        availableWidth = outMetrics.widthPixels;
    }

    /**
     * Splits the cells of a panel into rows, one panel per row, with a loading row for each pending page.
     */
    @Override
    public List<Panel> createSingleRowUIPanels(List<Cell> cells, FlowPanel dynamicPanel) {

        ArtworkRatio artworkRatio = FlowPanelUtils.getArtworkRatio(dynamicPanel);
        int linesBandHeight = getLinesBandHeight(dynamicPanel.itemType());
        // The text band is added to the artwork height. Example: an SDTV item gets
        // sdtv_item_height plus the band, while a banner gets banner_item_height plus zero.
        int itemHeight = getItemHeight(dynamicPanel.itemType()) + linesBandHeight;
        int interItemSpacing = getInterItemSpacing(dynamicPanel.itemType());
        ItemSize itemSize = ItemSizeCalculator.getItemSizeForVerticalFlowLayout(itemHeight, artworkRatio,
                linesBandHeight, availableWidth, leftRightPadding, interItemSpacing);

        List<Panel> rows = new ArrayList<Panel>(cells.size());
        List<Pair<Cell, Integer>> currentRow = new ArrayList<Pair<Cell, Integer>>();
        boolean headerAdded = false;
        int cellsSize = cells.size();

        for (int i = 0; i < cellsSize; i++) {
            // The index is the cell's position in the full list, counting any loading markers
            // before it.
            Pair<Cell, Integer> cell = new Pair<Cell, Integer>(cells.get(i), i);
            if (cell.value0 instanceof LoadingDynamicItem) {
                // A pending partial row is closed before the loading row. Example with 4 per row,
                // 6 cells then a marker: a row of cells 0 to 3 is flushed when cell 4 arrives,
                // then a row of 4 and 5, then the loading row.
                if (currentRow.size() > 0) {
                    SingleRowPanel singleRowPanel = SingleRowPanelFactory2.createSingleRowPanel(dynamicPanel, currentRow, dynamicPanel.getTitle(), itemSize);

                    if (!headerAdded) {
                        headerAdded = true;
                        singleRowPanel.setShowTitle(true);
                    }
                    rows.add(singleRowPanel);

                    currentRow = new ArrayList<Pair<Cell, Integer>>();
                }

                LoadingDynamicItem loadingDynamicItem = (LoadingDynamicItem) cell.value0;
                // The loading row keeps the pager so it can request the next page.
                rows.add(new LoadingRowPanel(dynamicPanel.getTitle(), loadingDynamicItem.getPagerList()));

            }
            else {
                // A full row is flushed only when the next cell arrives, so a full last row is
                // left for the block after the loop.
                if (currentRow.size() == itemSize.numberOfItemsPerRow) {
                    SingleRowPanel row = SingleRowPanelFactory2.createSingleRowPanel(dynamicPanel, currentRow, dynamicPanel.getTitle(), itemSize);
                    if (!headerAdded) {
                        headerAdded = true;
                        row.setShowTitle(true);
                    }
                    rows.add(row);
                    currentRow = new ArrayList<Pair<Cell, Integer>>();
                    currentRow.add(cell);
                }
                else {
                    currentRow.add(cell);
                }
            }
        }

        if (!currentRow.isEmpty()) {
            SingleRowPanel row = SingleRowPanelFactory2.createSingleRowPanel(dynamicPanel, currentRow, dynamicPanel.getTitle(), itemSize);
            // Covers a panel whose only row is this trailing one.
            if (!headerAdded) {
                row.setShowTitle(true);
            }
            rows.add(row);
        }

        return rows;
    }

    /**
     * Returns the standard spacing whatever the item type.
     */
    private int getInterItemSpacing(FlowPanel.ItemType itemType) {
        return standardInterItemSpacing;
    }

    /**
     * Content items reserve a text band under the artwork; action, banner and any other types get
     * none.
     */
    private int getLinesBandHeight(FlowPanel.ItemType itemType) {
        int height;
        switch (itemType) {
        case CONTENT_ITEM_SDTV:
        case CONTENT_ITEM_POSTER:
        case CONTENT_ITEM_PERSON:
            height = linesBandHeight;
            break;
        case ACTION_ITEM:
        case BANNER_ITEM:
        default:
            height = 0;
        }
        return height;
    }

    /**
     * Types not listed here, such as poster and person, fall back to the SDTV height.
     */
    private int getItemHeight(FlowPanel.ItemType itemType) {
        int height;
        switch (itemType) {
        case CONTENT_ITEM_SDTV:
            height = sdtv_item_height;
            break;
        case ACTION_ITEM:
            height = action_item_height;
            break;
        case BANNER_ITEM:
            height = banner_item_height;
            break;
        default:
            height = sdtv_item_height;
        }
        return height;
    }
}
