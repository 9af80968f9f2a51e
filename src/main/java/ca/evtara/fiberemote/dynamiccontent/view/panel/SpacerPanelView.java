/*
 * An empty panel typed to SpacerPanelViewData whose configure and reuse steps do nothing; it shows
 * only its own layout, which no view data ever changes.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;

import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.SpacerPanelViewData;

public class SpacerPanelView extends PanelView<SpacerPanelViewData> {


    public SpacerPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpacerPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpacerPanelView(Context context) {
        this(context, null);
    }

    @Override
    protected void doPrepareForReuse() {

    }

    @Override
    protected void doConfigure(SpacerPanelViewData viewData) {

    }
}
