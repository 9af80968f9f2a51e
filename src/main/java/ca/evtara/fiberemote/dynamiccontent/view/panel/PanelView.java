/*
 * Base for the panel views: it owns the cell adapter wrapped in a loading adapter, the current
 * view data and the listeners that subclasses use. configure is the entry point; it records isLast
 * and, only when given a different view data object, prepares the old content for reuse before
 * storing the new data and calling doConfigure. Child views are bound by ButterKnife once
 * inflation finishes.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.adapter.DynamicContentCellAdapter;
import ca.evtara.fiberemote.dynamiccontent.listener.CellClickListener;
import ca.evtara.fiberemote.dynamiccontent.listener.DynamicContentNavigationListener;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.util.FonseLoadingAdapter;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

public abstract class PanelView<T extends PanelViewData> extends LinearLayout  {
    private DynamicContentCellAdapter dynamicContentCellAdapter;
    protected FonseLoadingAdapter<CellViewData> cellAdapter;
    protected T viewData;
    protected CellClickListener cellClickedListener;
    protected boolean isLast;
    protected DynamicContentNavigationListener dynamicContentNavigationListener;

    public PanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    public PanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelView(Context context) {
        this(context, null);
    }

    /**
     * Runs from the constructor, so an override of getLoadingAdapter executes before the
     * subclass's own fields are initialized.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        dynamicContentCellAdapter = new DynamicContentCellAdapter(getContext());
        cellAdapter = getLoadingAdapter(dynamicContentCellAdapter);
    }

    protected FonseLoadingAdapter<CellViewData> getLoadingAdapter(BaseListAdapter<CellViewData> cellAdapter) {
        return new FonseLoadingAdapter<CellViewData>(getContext(), cellAdapter, R.layout.content_loading_layout);
    }

    /**
     * Asks the inner cell adapter, not the loading wrapper held in cellAdapter.
     */
    protected boolean isContentEmpty() {
        return dynamicContentCellAdapter.isEmpty();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    /**
     * A null listener is stored here but not passed on, so the cell adapter keeps any listener it
     * already had.
     */
    public void setCellClickListener(CellClickListener cellClickedListener) {
        this.cellClickedListener = cellClickedListener;
        if (cellClickedListener != null) {
            dynamicContentCellAdapter.setCellClickListener(cellClickedListener);
        }
    }

    public final void configure(T viewData, boolean isLast) {
        this.isLast = isLast;
        // Compared by reference: configuring again with the same object only updates isLast and
        // skips doConfigure, and reuse cleanup runs only when earlier data exists.
        if (viewData != this.viewData) {
            if (this.viewData != null) {
                prepareForReuse();
            }
            this.viewData = viewData;
            doConfigure(viewData);
        }
    }

    public final void prepareForReuse() {
        doPrepareForReuse();
    }

    protected abstract void doPrepareForReuse();

    protected abstract void doConfigure(T viewData);

    public void setDynamicContentNavigationListener(DynamicContentNavigationListener dynamicContentNavigationListener) {
        this.dynamicContentNavigationListener = dynamicContentNavigationListener;
    }
}
