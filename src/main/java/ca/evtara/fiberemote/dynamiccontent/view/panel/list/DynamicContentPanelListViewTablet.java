/*
 * Tablet variant of the dynamic content panel list view that adds no behaviour and forwards the
 * three standard Android view constructors unchanged to NormalListView, so it can be built from
 * code or inflated from layout XML.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel.list;

import android.content.Context;
import android.util.AttributeSet;

import ca.evtara.fiberemote.internal.view.NormalListView;

public class DynamicContentPanelListViewTablet extends NormalListView
{

    public DynamicContentPanelListViewTablet(Context context)
    {
        super(context);
    }

    public DynamicContentPanelListViewTablet(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DynamicContentPanelListViewTablet(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
