/*
 * Inflates views for the dynamic filter screen: a header view for a group, and an item view whose
 * layout depends on the kind of option group, radio or checkbox. Each view takes its layout
 * parameters from the parent but is not attached to it, so the caller must add it.
 */
package ca.evtara.fiberemote.dynamiccontent.factory;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ca.evtara.fiberemote.dynamic.CheckboxGroup;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.RadioGroup;
import ca.evtara.fiberemote.dynamiccontent.view.filter.CheckboxFilterItemView;
import ca.evtara.fiberemote.dynamiccontent.view.filter.DynamicFiltersItemView;
import ca.evtara.fiberemote.dynamiccontent.view.filter.HeaderGroupView;
import ca.evtara.fiberemote.dynamiccontent.view.filter.RadioFilterItemView;
import ca.evtara.fiberemote.R;

public class DynamicFiltersFactory
{
    public static HeaderGroupView inflateHeaderView(Context context, ViewGroup parentView) {
        // Passing false keeps the inflated view detached from parentView, and the cast requires
        // the layout's root to be a HeaderGroupView.
        HeaderGroupView headerView = (HeaderGroupView) LayoutInflater.from(context).inflate(R.layout.header_group_view, parentView, false);
        return headerView;
    }

    public static DynamicFiltersItemView inflateItemView(Context context, OptionGroup optionGroup, ViewGroup parentView) {
        DynamicFiltersItemView itemView = null;
        if (optionGroup instanceof RadioGroup) {
            itemView = (RadioFilterItemView) LayoutInflater.from(context).inflate(R.layout.radio_filter_item_view, parentView, false);
        } else if (optionGroup instanceof CheckboxGroup) {
            itemView = (CheckboxFilterItemView) LayoutInflater.from(context).inflate(R.layout.checkbox_filter_item_view, parentView, false);
        } else {
            // An option group that is neither a RadioGroup nor a CheckboxGroup only logs its class
            // name, and the method then returns null, so callers must handle a null item view.
            Log.d("DynamicFiltersFactory", "Unable to inflate item view in factory, verify to implement it: " + optionGroup.getClass().getName());
        }
        return itemView;
    }

}
