/*
 * Filter row whose selection state is shown by a checkbox; the base class handles the texts and
 * calls doItemSelected whenever setSelected runs.
 */
package ca.evtara.fiberemote.dynamiccontent.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;

public class CheckboxFilterItemView extends DynamicFiltersItemView
{
    @InjectView(R.id.checkbox)
    CheckBox checkboxItem;

    public CheckboxFilterItemView(Context context)
    {
        super(context);
    }

    public CheckboxFilterItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckboxFilterItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Mirrors the row's selected state onto the checkbox; checkboxItem is bound in
     * onFinishInflate, so this needs inflation to have finished.
     */
    @Override
    protected void doItemSelected(boolean selected)
    {
        checkboxItem.setChecked(selected);
    }
}
