/*
 * A panel that shows one line of text: doConfigure writes the view data's title into the injected
 * textView, and doPrepareForReuse blanks it so a recycled panel shows no stale title.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.TextPanelViewData;

public class TextPanelView extends PanelView<TextPanelViewData> {
    @InjectView(R.id.text_view)
    TextView textView;

    public TextPanelView(Context context) {
        this(context, null);
    }

    public TextPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doPrepareForReuse() {
        textView.setText("");
    }

    @Override
    protected void doConfigure(TextPanelViewData viewData) {
        // The title is passed to setText unchanged, with no null check here.
        textView.setText(viewData.getTitle());
    }

}
