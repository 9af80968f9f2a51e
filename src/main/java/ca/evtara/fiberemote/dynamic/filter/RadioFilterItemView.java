/*
 * A filter row for radio groups that shows its selection with a radio button; selection through
 * the inherited setSelected checks or unchecks it.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;

public class RadioFilterItemView extends DynamicFiltersItemView {

    @InjectView(R.id.filter_radio)
    RadioButton radioItem;

    public RadioFilterItemView(Context context) {
        super(context);
    }

    public RadioFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void doItemSelected(boolean selected) {
        // radioItem is bound only in the base onFinishInflate, so this relies on setSelected being
        // called on an inflated row.
        radioItem.setChecked(selected);
    }
}
