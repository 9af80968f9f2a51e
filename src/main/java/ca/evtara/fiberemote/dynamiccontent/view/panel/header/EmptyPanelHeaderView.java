/*
 * A plain View with no content or behavior of its own; each of its three constructors forwards to
 * the matching View constructor.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EmptyPanelHeaderView extends View {
    public EmptyPanelHeaderView(Context context) {
        super(context);
    }

    public EmptyPanelHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyPanelHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
