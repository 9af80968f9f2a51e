/*
 * A filter row that shows its selection state with a checkbox: selecting the row through the
 * inherited setSelected checks or unchecks the injected box.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;

public class CheckboxFilterItemView extends DynamicFiltersItemView {

    @InjectView(R.id.filter_checkbox)
    CheckBox checkboxItem;

    public CheckboxFilterItemView(Context context) {
        super(context);
    }

    public CheckboxFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckboxFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void doItemSelected(boolean selected) {
        // checkboxItem is bound only in the base onFinishInflate, so this relies on setSelected
        // being called on an inflated row.
        this.checkboxItem.setChecked(selected);
    }
}
