/*
 * Panel showing a single title: configure copies the data's title into the bound label.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.HeaderPanelViewData;

public class HeaderPanelView extends PanelView<HeaderPanelViewData>
{

    @InjectView(R.id.titleTextView)
    TextView title;

    public HeaderPanelView(Context context)
    {
        super(context);
    }

    public HeaderPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HeaderPanelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Nothing to release: the view holds no requests or subscriptions, and configure overwrites
     * the title each time.
     */
    @Override
    protected void doPrepareForReuse()
    {

    }

    @Override
    protected void doConfigure(HeaderPanelViewData viewData)
    {
        this.title.setText(viewData.getTitle());
    }
}
