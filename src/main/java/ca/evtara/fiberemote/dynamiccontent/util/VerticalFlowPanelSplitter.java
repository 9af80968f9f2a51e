/*
 * Splits one vertical panel's cells into a list of single-row panels. On phones each cell gets a
 * row of its own. On tablets, cells are packed left to right until their widths plus dividers
 * would exceed the screen width minus the adapter view's padding and margins, and the rows are
 * framed by a header panel and a trailing spacer. A LoadingUICellViewData closes the current row
 * and becomes a LoadingUIRowPanelViewData. leftOverWidth keeps the smallest unfilled row width
 * found across calls until resetLeftOverWidth clears it.
 */
package ca.evtara.fiberemote.dynamiccontent.util;

import android.content.Context;

import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentCellFactory;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentDimensionProvider;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellSize;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.HeaderPanelViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.SingleRowPanelUIViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.SpacerPanelViewDataImpl;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutDimensionProvider;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutItemDimension;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutViewDimension;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class VerticalFlowPanelSplitter {

    /**
     * 0 is treated as unset, so it is overwritten by the next computed value.
     */
    private int leftOverWidth = 0;
    private Context context;

    public VerticalFlowPanelSplitter(Context context) {
        this.context = context;
    }

    public List<PanelViewData> createSingleRowUIPanels(List<Cell> cells, PanelViewData panel) {
        FlowLayoutDimensionProvider<CellViewData> dimensionProvider = new DynamicContentDimensionProvider(context);
        FlowLayoutViewDimension viewDimension = dimensionProvider.getViewDimension();
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        int dividerWidth = dimensionProvider.getItemDividerWidth();
        // Horizontal padding plus margins of the adapter view; subtracting them from the full
        // screen width gives the width a row may fill.
        int adapterViewLeftRightSpacing = viewDimension.getPaddingLeft() +
                viewDimension.getPaddingRight() + viewDimension.getMargins().rightMargin +
                    viewDimension.getMargins().leftMargin;
        int availableRowContainerWidth = maxWidth - adapterViewLeftRightSpacing;
        int rowWidth = 0;
        List<CellViewData> cellDatas = DynamicContentCellFactory.wrapCellsViewDataFromBO(cells);

        for (CellViewData cellViewData : cellDatas) {
            // Every cell is set to MEDIUM and VERTICAL before any width is measured below.
            cellViewData.setCellSize(CellSize.MEDIUM);
            cellViewData.setParentPanelFlowStyle(PanelFlowStyle.VERTICAL);
        }

        List<PanelViewData> rows = new ArrayList<>(cellDatas.size());
        List<CellViewData> currentRow = new ArrayList<>();
        boolean isTablet = FibeLayoutUtil.isTablet(context);

        if (isTablet) {
            rows.add(new HeaderPanelViewDataImpl(panel.getTitle(), panel.getHeaderId()));
            calculateLeftOverWidthForCells(cellDatas, dimensionProvider, availableRowContainerWidth, dividerWidth);
        }

        for (CellViewData cellViewData : cellDatas) {
            // A loading cell flushes any partial row and adds a loading row; cells after it start
            // a fresh row.
            if (cellViewData instanceof LoadingUICellViewData) {
                if (currentRow.size() > 0) {
                    rows.add(new SingleRowPanelUIViewDataImpl(currentRow, panel.getHeaderId(), panel.getTitle(), viewDimension));
                    currentRow = new ArrayList<>();
                    rowWidth = 0;
                }
                rows.add(new LoadingUIRowPanelViewData(panel.getTitle(), panel.getHeaderId()));
                continue;
            }

            // On phones a row is flushed only when the next cell arrives, so the last cell is
            // flushed after the loop.
            if (!isTablet) {
                if (currentRow.size() > 0) {
                    rows.add(new SingleRowPanelUIViewDataImpl(currentRow, panel.getHeaderId(), panel.getTitle(), viewDimension));
                    currentRow = new ArrayList<>();
                }
                currentRow.add(cellViewData);
                continue;
            }

            FlowLayoutItemDimension dimension = dimensionProvider.getItemDimension(cellViewData);

            // Dividers sit only between cells. With 1000 available, divider 10 and 300-wide cells,
            // the width grows 300, 610, 920, then 1230, which overflows. So three cells form the
            // row and the fourth starts the next one at 300.
            if (rowWidth > 0) {
                rowWidth += dividerWidth;
            }

            rowWidth += dimension.getRequiredWidth();

            if (rowWidth > availableRowContainerWidth) {
                rows.add(new SingleRowPanelUIViewDataImpl(currentRow, panel.getHeaderId(), panel.getTitle(), viewDimension));
                rowWidth = dimension.getRequiredWidth();
                currentRow = new ArrayList<>();
                currentRow.add(cellViewData);
            } else {
                currentRow.add(cellViewData);
            }
        }

        if (currentRow.size() > 0) {
            rows.add(new SingleRowPanelUIViewDataImpl(currentRow, panel.getHeaderId(), panel.getTitle(), viewDimension));
        }

        // On tablets rows already holds the header, so the spacer is always appended.
        if (isTablet && rows.size() > 0) {
            rows.add(new SpacerPanelViewDataImpl());
        }

        return rows;
    }

    /**
     * Estimates the unused width at the end of a full row, taking the first cell's width as every
     * cell's width. With 1000 available, divider 10 and width 300, the loop stops at 1230.
     * Removing the last cell and its divider gives 920, leaving 80.
     */
    private void calculateLeftOverWidthForCells(List<CellViewData> cellDatas, FlowLayoutDimensionProvider<CellViewData> dimensionProvider, int availableRowContainerWidth, int dividerWidth) {
        int currentRowLeftOverWidth = 0;

        if (cellDatas.size() > 0 && !(cellDatas.get(0) instanceof LoadingUICellViewData)) {
            FlowLayoutItemDimension itemDimension = dimensionProvider.getItemDimension(cellDatas.get(0));
            int takenUpWidth = 0;

            while (takenUpWidth <= availableRowContainerWidth) {
                if (takenUpWidth > 0) {
                    takenUpWidth += dividerWidth;
                }

                takenUpWidth += itemDimension.getRequiredWidth();
            }

            currentRowLeftOverWidth = availableRowContainerWidth - (takenUpWidth - itemDimension.getRequiredWidth() - (takenUpWidth > itemDimension.getRequiredWidth() ? dividerWidth : 0));
        }

        // Keeps the smallest value across calls. An empty list, or one starting with a loading
        // cell, yields 0, which replaces any stored value.
        if (leftOverWidth == 0 || currentRowLeftOverWidth < leftOverWidth) {
            leftOverWidth = currentRowLeftOverWidth;
        }
    }

    public int getLeftOverWidth() {
        return leftOverWidth;
    }

    /**
     * Called by AsynchronousPanelReceptionManager.unsubscribeAll before its final notification.
     */
    public void resetLeftOverWidth() {
        leftOverWidth = 0;
    }
}
