/*
 * Supplies list rows for cell view data. Each item's cell kind comes from the cell factory's type
 * enum, and a recycled row is reused only for an item of the same kind. Each row is configured
 * with its data and a flag saying whether it is the last row. Clickable rows forward taps to an
 * optional listener.
 */
package ca.evtara.fiberemote.dynamiccontent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentCellFactory;
import ca.evtara.fiberemote.dynamiccontent.listener.CellClickListener;
import ca.evtara.fiberemote.dynamiccontent.view.cell.CellView;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

public class DynamicContentCellAdapter extends BaseListAdapter<CellViewData> {

    /**
     * May stay null or be set after rows are bound; the click handler reads this field at tap
     * time, so a later call to the setter also affects rows already shown.
     */
    private CellClickListener cellClickListener;

    public DynamicContentCellAdapter(Context context) {
        super(context);
    }

    public void setCellClickListener(CellClickListener cellClickListener) {
        this.cellClickListener = cellClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        final CellViewData itemViewData = getItem(position);
        // The enum ordinal serves as the view type, so it always falls in 0 to values().length -
        // 1, the range getViewTypeCount below declares.
        return DynamicContentCellFactory.CellType.valueOf(itemViewData).ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return DynamicContentCellFactory.CellType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        final CellViewData itemViewData = getItem(position);
        return itemViewData.isSelectable();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because isEnabled differs per item, so the list must ask isEnabled for each
        // position.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CellViewData itemViewData = getItem(position);
        final CellView view;
        if (convertView == null) {
            view = DynamicContentCellFactory.inflateCellView(getContext(), itemViewData, parent);
        } else {
            // The list hands back only a convertView of the same view type, so this cast matches
            // the kind chosen by getItemViewType.
            view = (CellView)convertView;
        }
        if (view != null) {
            // The flag is true only for the final row, e.g. position 4 when getCount() is 5.
            view.configure(itemViewData, position == getCount() - 1);
            if (view.isClickable()) {
                // A new listener is set on every bind, so a recycled row reports the data of its
                // current position, not the data it showed before.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cellClickListener != null) {
                            cellClickListener.onCellClicked(itemViewData);
                        }
                    }
                });
            }
        }
        return view;
    }

}
