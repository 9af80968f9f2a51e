/*
 * Gives movies their own cell type, which behaves exactly as AssetCellView: it adds no fields or
 * overrides and only passes each constructor's arguments up.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.util.AttributeSet;

public class MovieCellView extends AssetCellView {

    public MovieCellView(Context context) {
        super(context);
    }

    public MovieCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
