/*
 * Shows a TextPanel as a single TextView. newInstance inflates the layout without attaching it to
 * the parent. doBind writes the panel's title into the view, and doUnbind clears it so a reused
 * holder shows nothing stale.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.ui.dynamic.TextPanel;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class TextPanelViewHolder extends PanelViewHolder<TextPanel>
{
    @InjectView(R.id.text)
    TextView text;

    public static PanelViewHolder newInstance(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the root layout params from the parent
        // without adding it as a child.
        View view = inflater.inflate(2130903247, parent, false);
        return new TextPanelViewHolder(view);
    }

    public TextPanelViewHolder(View view)
    {
        super(view);
    }

    @Override
    protected void doBind(final TextPanel panel, SCRATCHSubscriptionManager subscriptionManager)
    {
        text.setText(panel.getTitle());
    }

    @Override
    protected void doUnbind()
    {
        text.setText(null);
    }
}
