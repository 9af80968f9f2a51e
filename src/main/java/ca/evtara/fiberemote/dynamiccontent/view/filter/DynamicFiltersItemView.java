/*
 * Base row for filter lists: after inflation it binds a name and a subname label and becomes
 * clickable, callers set the texts and the size tier, and setSelected is forwarded to a subclass
 * hook that updates its own check control. Text sizes come from dimension resources chosen by the
 * current RadioItemSize and by whether the subname is shown. They are recomputed after each
 * subname change or size change.
 */
package ca.evtara.fiberemote.dynamiccontent.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamic.ui.MetaRadioGroup;
import ca.evtara.fiberemote.util.FibeViewUtil;

public abstract class DynamicFiltersItemView extends RelativeLayout
{

    @InjectView(R.id.item_name)
    TextView itemName;

    @InjectView(R.id.item_subname)
    TextView itemSubname;

    /**
     * Size tier read by updateTextSize; it stays MEDIUM until applySize replaces it.
     */
    private MetaRadioGroup.RadioItemSize textSize = MetaRadioGroup.RadioItemSize.MEDIUM;

    public DynamicFiltersItemView(Context context)
    {
        super(context);
    }

    public DynamicFiltersItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DynamicFiltersItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding must come first, because every setter below uses the injected fields.
        ButterKnife.inject(this);
        setClickable(true);
    }

    public void setItemName(String filterItemName)
    {
        this.itemName.setText(filterItemName);
    }

    /**
     * Sizes are recomputed here because the main label's size depends on the subname's visibility,
     * which setTextOrHide may change.
     */
    public void setItemSubName(String filterItemSubname)
    {
        FibeViewUtil.setTextOrHide(itemSubname, filterItemSubname);
        updateTextSize();
    }

    private void updateTextSize()
    {
        int textSizeMain;
        int textSizeSub;
        int textSizeMainNoSubtText;
        switch (this.textSize) {
            case MEDIUM:
                textSizeMain = R.dimen.multiselect_item_main_text_size_medium;
                textSizeSub = R.dimen.multiselect_item_sub_text_size_medium;
                textSizeMainNoSubtText = R.dimen.multiselect_item_main_no_sub_text_size_medium;
                break;
            case SMALL:
                textSizeMain = R.dimen.multiselect_item_main_text_size_small;
                textSizeSub = R.dimen.multiselect_item_sub_text_size_small;
                textSizeMainNoSubtText = R.dimen.multiselect_item_main_no_sub_text_size_small;
                break;
            default:
                throw new RuntimeException("Unexpected switch case: " + textSize);
        }

        // With the subname GONE the main label takes the tier's no-subtext dimension, e.g. SMALL
        // picks multiselect_item_main_no_sub_text_size_small.
        if(itemSubname.getVisibility() == View.GONE)
        {
            textSizeMain = textSizeMainNoSubtText;
        }

        // getDimensionPixelSize already converts to pixels, so the unit must be COMPLEX_UNIT_PX;
        // the default sp unit would scale the value a second time.
        itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeMain));
        itemSubname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeSub));
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        doItemSelected(selected);
    }

    protected abstract void doItemSelected(boolean selected);

    public void applySize(MetaRadioGroup.RadioItemSize textSize)
    {
        this.textSize = textSize;
        updateTextSize();
    }
}
