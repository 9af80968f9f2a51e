/*
 * Inflates the views of a filter list: a header row, and an item row whose type follows the option
 * group's class. Radio groups get a RadioFilterItemView and checkbox groups get a
 * CheckboxFilterItemView, each from its own layout and not attached to the parent.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ca.evtara.fiberemote.core.dynamic.CheckboxGroup;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;

import com.crashlytics.android.Crashlytics;

public class DynamicFiltersFactory {

    public static HeaderGroupView inflateHeaderView(Context context, ViewGroup parent) {
        // Attaching is off, so the caller adds the header itself; the cast fails if the layout's
        // root is not a HeaderGroupView.
        return (HeaderGroupView)LayoutInflater.from(context).inflate(2130903225, parent, false);
    }

    public static DynamicFiltersItemView inflateItemView(Context context, OptionGroup optionGroup, ViewGroup parent) {
        DynamicFiltersItemView view = null;
        if (optionGroup instanceof RadioGroup) {
            view = (RadioFilterItemView)LayoutInflater.from(context).inflate(2130903226, parent, false);
        } else if (optionGroup instanceof CheckboxGroup) {
            view = (CheckboxFilterItemView)LayoutInflater.from(context).inflate(2130903224, parent, false);
        } else {
            // Any other group type is logged at debug level and the method returns null for it.
            Crashlytics.log(Log.DEBUG, DynamicFiltersFactory.class.getSimpleName(),
                    "Unable to inflate item view in factory, verify to implement it: " + optionGroup.getClass().getName());
        }

        return view;
    }
}
