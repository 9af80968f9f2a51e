/*
 * A RelativeLayout header implementing DynamicContentPanelHeader: the constructor chain runs the
 * init hook, onFinishInflate injects the title, subtitle and display-count views, and the setters
 * write to them. The title view is required, so setTitle works only after inflation. The other two
 * views are optional, and their setters do nothing when the view is absent.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.util.FibeViewUtil;

public class PanelHeaderView extends RelativeLayout implements DynamicContentPanelHeader {

    @InjectView(R.id.titleTextView)
    TextView titleTextView;

    @InjectView(R.id.subTitleTextView)
    @Optional
    TextView subTitleTextView;

    @InjectView(R.id.displayCountTextView)
    @Optional
    TextView displayCountTextView;

    public PanelHeaderView(Context context) {
        this(context, null);
    }

    public PanelHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    /**
     * Runs inside the constructor, before onFinishInflate, so the injected text views are still
     * null when this runs.
     */
    protected void init(){
        // empty hook for subclasses
    }

    @Override
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setSubTitle(String subTitle) {
        if (subTitleTextView != null) {
            FibeViewUtil.setTextOrHide(subTitleTextView, subTitle);
        }
    }

    @Override
    public void setDisplayCount(String displayCount) {
        if (displayCountTextView != null) {
            FibeViewUtil.setTextOrHide(displayCountTextView, displayCount);
        }
    }
}
