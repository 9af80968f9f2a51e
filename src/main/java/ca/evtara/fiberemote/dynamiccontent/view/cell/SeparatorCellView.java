/*
 * Shows a separator cell that has no artwork and no injected views, and that ignores selection and
 * press changes.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import ca.evtara.fiberemote.dynamiccontent.util.SeparatorUICellViewData;

public class SeparatorCellView extends CellView<SeparatorUICellViewData> {

    public SeparatorCellView(Context context) {
        super(context);
    }

    public SeparatorCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeparatorCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ImageView getArtworkView() {
        return null;
    }

    /**
     * The superclass is not called, so calls to this method leave the selected state unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        // Selection state is ignored
    }

    @Override
    public void setPressed(boolean pressed) {
        // Pressed state is ignored
    }
}
