/*
 * Lays out a single row of cell views, built from the view data's cell list and placed in order
 * into an injected container. Each configure rebuilds the row: on tablets it first applies the
 * padding carried by the view data, then inflates, configures and adds one cell per entry. Before
 * new data is set, every CellView child is prepared for reuse.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentCellFactory;
import ca.evtara.fiberemote.dynamiccontent.view.cell.CellView;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.SingleRowPanelUIViewData;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

public class SingleRowPanelView extends PanelView {

    @InjectView(R.id.container)
    LinearLayout container;

    public SingleRowPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SingleRowPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleRowPanelView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
    }

    @Override
    protected void doPrepareForReuse() {
        // Only CellView children are reset; any other child is skipped.
        long childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = container.getChildAt(i);
            if (childAt instanceof CellView) {
                CellView cellView = (CellView) childAt;
                cellView.prepareForReuse();
            }
        }
    }

    @Override
    protected void doConfigure(PanelViewData viewData) {
        // On other devices the view keeps whatever padding it already has.
        if (FibeLayoutUtil.isTablet(getContext())) {
            SingleRowPanelUIViewData singleRowViewData = (SingleRowPanelUIViewData) viewData;
            setPadding(singleRowViewData.getLeftPadding(), singleRowViewData.getTopPadding(), singleRowViewData.getRightPadding(), singleRowViewData.getBottomPadding());
            container.setPadding(singleRowViewData.getContainerExtraPadding(), 0, 0, 0);
        }
        loadCells();
    }

    private void loadCells() {
        // Clearing first stops cells from a previous configuration from staying in the row beside
        // the new ones.
        container.removeAllViews();
        for (final CellViewData cellViewData : getSingleRowViewData().getCells()) {

            CellView cellView = DynamicContentCellFactory.inflateCellView(getContext(), cellViewData, this);
            cellView.configure(cellViewData, isLast);

            // Set the callback
            if (cellView.isClickable()) {
                // The listener field is read when the click happens, not when the cell is built,
                // so a listener set after configuration still gets clicks and a null one makes the
                // click do nothing. Cells that are not clickable get no listener.
                cellView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cellClickedListener != null)
                            cellClickedListener.onCellClicked(cellViewData);
                    }
                });
            }

            container.addView(cellView);
        }
    }

    private SingleRowPanelUIViewData getSingleRowViewData() {
        return (SingleRowPanelUIViewData) viewData;
    }
}
