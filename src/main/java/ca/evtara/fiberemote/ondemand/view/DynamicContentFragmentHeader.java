/*
 * A header view for an on-demand content screen, showing a title, a description and a filters
 * button. BaseHeaderLayout supplies the inflation through getLayoutResource and holds the listener
 * field. The setters write straight into the injected views, so they rely on those fields having
 * been bound. Button clicks reach the owner through the Listener interface.
 */
package ca.evtara.fiberemote.ondemand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.internal.listener.BaseHeaderListener;
import ca.evtara.fiberemote.internal.view.BaseHeaderLayout;
import ca.evtara.fiberemote.view.TintedStateButton;

public class DynamicContentFragmentHeader extends BaseHeaderLayout {

    @InjectView(R.id.ondemand_header_description)
    TextView headerDescription;
    
    @InjectView(R.id.ondemand_header_title)
    TextView headerTitle;
    
    @InjectView(R.id.ondemand_header_filters)
    TintedStateButton onDemandHeaderFilters;
    
    /**
     * The base listener must implement this interface for filter clicks. onFiltersClick casts to
     * it, so any other BaseHeaderListener set here would throw ClassCastException on a click.
     */
    public interface Listener extends BaseHeaderListener {
        void onOnDemandFilterClick();
    }

    public DynamicContentFragmentHeader(Context context) {
        super(context);
    }

    public DynamicContentFragmentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicContentFragmentHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.header_ondemand_fragment;
    }

    /**
     * The int overloads treat id as a string resource and resolve it through getResources before
     * setting the text.
     */
    public void setHeaderTitle(int id) {
        headerTitle.setText(getResources().getString(id));
    }

    public void setHeaderTitle(String title) {
        headerTitle.setText(title);
    }

    public void setHeaderDescription(int id) {
        headerDescription.setText(getResources().getString(id));
    }

    public void setHeaderDescription(String description) {
        headerDescription.setText(description);
    }
    
    public void changeFiltersButtonVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the header.
        onDemandHeaderFilters.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the icon changes between the filtered and plain drawables; visibility and click
     * handling are untouched.
     */
    public void setIsFiltered(boolean filtered) {
        if (filtered) {
            onDemandHeaderFilters.setImageResource(R.drawable.ic_actionbar_filter_filtered);
        } else {
            onDemandHeaderFilters.setImageResource(R.drawable.ic_actionbar_filter);
        }
    }
    
    @OnClick(R.id.ondemand_header_filters)
    void onFiltersClick() {
        // The null check drops clicks that arrive before a listener is attached.
        if (listener != null) {
            ((Listener) listener).onOnDemandFilterClick();
        }
    }
}
