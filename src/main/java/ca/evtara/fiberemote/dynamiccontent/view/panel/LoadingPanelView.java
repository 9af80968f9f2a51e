/*
 * A panel with no content logic of its own: both preparing for reuse and configuring do nothing,
 * so the view keeps whatever its layout shows no matter which view data it is given.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;

import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;

public class LoadingPanelView extends PanelView {

    public LoadingPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingPanelView(Context context) {
        super(context);
    }

    @Override
    protected void doPrepareForReuse() {
    }

    @Override
    protected void doConfigure(PanelViewData viewData) {
    }
}
