/*
 * A clickable panel header: its init hook registers a click listener on the whole view during
 * construction, and that listener forwards each click to the HeaderClickListener set most
 * recently.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StickyPanelHeaderView extends PanelHeaderView implements DynamicContentStickyPanelHeader {
    private HeaderClickListener headerClickListener;

    public StickyPanelHeaderView(Context context) {
        this(context, null);
    }

    public StickyPanelHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyPanelHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored before a listener is set, or after it has been set to null.
                if (headerClickListener != null) {
                    headerClickListener.onHeaderClick();
                }
            }
        });
    }

    @Override
    public void setOnHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }
}
