/*
 * Filter row for single-choice lists whose selection is shown by a radio button; the base class's
 * setSelected forwards the state here.
 */
package ca.evtara.fiberemote.dynamiccontent.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;

public class RadioFilterItemView extends DynamicFiltersItemView
{
    @InjectView(R.id.radio)
    RadioButton radioItem;

    public RadioFilterItemView(Context context)
    {
        super(context);
    }

    public RadioFilterItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RadioFilterItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the radio button's checked state equal to the row's selected state, for both selecting
     * and deselecting.
     */
    @Override
    protected void doItemSelected(boolean selected)
    {
        radioItem.setChecked(selected);
    }
}
