/*
 * Header for dynamic content that shows a title, a description and a filters button, all filled in
 * by injection before the setters are used. The button's visibility is set either directly or from
 * the action-button list passed to configure. Its icon switches between an accent and a default
 * drawable to show whether a filter is applied. Clicks on the button reach the listener held by
 * the base layout.
 */
package ca.evtara.fiberemote.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;
import ca.evtara.fiberemote.internal.view.BaseHeaderLayout;
import ca.evtara.fiberemote.view.TintedStateButton;

import java.util.List;

public class DynamicContentFragmentHeader extends BaseHeaderLayout
{
    @InjectView(R.id.headerDescription)
    TextView headerDescription;
    @InjectView(R.id.headerTitle)
    TextView headerTitle;
    @InjectView(R.id.onDemandHeaderFilters)
    TintedStateButton onDemandHeaderFilters;

    public DynamicContentFragmentHeader(Context context)
    {
        super(context);
    }

    public DynamicContentFragmentHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DynamicContentFragmentHeader(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Resolves the string resource before setting it; an unknown id makes getString throw rather
     * than leave blank text.
     */
    public void setHeaderTitle(int resourceId)
    {
        headerTitle.setText(getResources().getString(resourceId));
    }

    public void setHeaderTitle(String title)
    {
        headerTitle.setText(title);
    }

    public void setHeaderDescription(int resourceId)
    {
        headerDescription.setText(getResources().getString(resourceId));
    }

    public void setHeaderDescription(String description)
    {
        headerDescription.setText(description);
    }

    public void changeFiltersButtonVisibility(boolean isVisible)
    {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the header.
        onDemandHeaderFilters.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setIsFiltered(boolean isFiltered)
    {
        // The accent icon marks an active filter and the default icon marks none; the caller
        // decides which applies.
        if (isFiltered)
        {
            onDemandHeaderFilters.setImageResource(R.drawable.tv_on_demand_filters_accent);
        }
        else
        {
            onDemandHeaderFilters.setImageResource(R.drawable.tv_on_demand_filters_default);
        }
    }

    @OnClick(R.id.onDemandHeaderFilters)
    void onFiltersClick()
    {
        // The listener comes from the base layout and may be unset, in which case a click does
        // nothing.
        if (listener != null)
        {
            listener.onFilterClick();
        }
    }

    @Override
    public void configure(List<SectionHeaderActionButton> newSectionHeaderActionButtons)
    {
        super.configure(newSectionHeaderActionButtons);

        // Runs after the base configure, so the FILTERS entry decides the button's visibility. For
        // example, a list without FILTERS hides the button even if
        // changeFiltersButtonVisibility(true) was called earlier.
        onDemandHeaderFilters.setVisibility(newSectionHeaderActionButtons.contains(SectionHeaderActionButton.FILTERS) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResource()
    {
        // Layout resource handed to the base class through this override.
        return R.layout.view_dynamic_content_fragment_header;
    }
}
