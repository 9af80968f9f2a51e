/*
 * Shows a title, a description and an optional route text for an empty panel, inflating its layout
 * into itself at construction and keeping the three text views. Callers fill in the texts and
 * choose a text size, while the title and description colors follow the pressed state: dark while
 * pressed and light otherwise.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

import com.google.common.primitives.Ints;
import com.dralanor.coffeeshop.crema.util.StringUtil;

public class PanelEmptyView extends FrameLayout {
    TextView titleTextView;
    TextView descriptionTextView;
    TextView displayRouteTextView;

    public PanelEmptyView(Context context) {
        this(context, null);
    }

    public PanelEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the text views are looked up
     * exactly once; the setters expect panel_empty_layout to contain all three ids.
     */
    public PanelEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.panel_empty_layout, this, true);
        titleTextView = ButterKnife.findById(view, R.id.title);
        descriptionTextView = ButterKnife.findById(view, R.id.description);
        displayRouteTextView = ButterKnife.findById(view, R.id.display_route);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setDescription(String description) {
        descriptionTextView.setText(description);
    }

    /**
     * A null or empty route is hidden as INVISIBLE, not GONE, so the text keeps its space and the
     * layout does not shift between the empty and filled states.
     */
    public void setDisplayRoute(String displayRoute) {
        if (StringUtil.isNullOrEmpty(displayRoute)) {
            displayRouteTextView.setVisibility(View.INVISIBLE);
        } else {
            displayRouteTextView.setText(displayRoute);
            displayRouteTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every drawable state change; the route text keeps its color in both branches.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (Ints.contains(getDrawableState(), android.R.attr.state_pressed)) {
            titleTextView.setTextColor(getResources().getColor(R.color.fe_black_100));
            descriptionTextView.setTextColor(getResources().getColor(R.color.fe_black_60));
        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.fe_white_80));
            descriptionTextView.setTextColor(getResources().getColor(R.color.fe_white_40));
        }
    }

    /**
     * Sizes are read in pixels from dimension resources and applied with COMPLEX_UNIT_PX, so they
     * are not scaled a second time. NORMAL and any other value use the larger set, and a null size
     * throws NullPointerException at the switch.
     */
    public void setSize(Size size) {
        float titleSize, descSize, displayRouteSize;

        switch (size) {
            case SMALL :
                titleSize = getResources().getDimension(R.dimen.title_small);
                descSize = getResources().getDimension(R.dimen.body_small);
                displayRouteSize = getResources().getDimension(R.dimen.caption_small);
                break;
            case NORMAL :
            default :
                titleSize = getResources().getDimension(R.dimen.subheading);
                descSize = getResources().getDimension(R.dimen.body_normal);
                displayRouteSize = getResources().getDimension(R.dimen.caption_normal);
                break;
        }

        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
        displayRouteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayRouteSize);
    }

    public static enum Size {
        SMALL,
        NORMAL
    }
}
