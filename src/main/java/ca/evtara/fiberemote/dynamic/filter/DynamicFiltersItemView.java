/*
 * Base row of the filter list: a clickable layout with a name and an optional subname, whose
 * selected state a subclass control mirrors. Fields are bound in onFinishInflate, so the setters
 * work only on inflated rows. Text sizes come from a size preset and depend on whether the subname
 * is shown, so both setItemSubName and applySize recompute them.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.dynamic.ui.MetaRadioGroup;
import ca.evtara.fiberemote.util.FibeViewUtil;

public abstract class DynamicFiltersItemView extends RelativeLayout {

    @InjectView(R.id.filter_name)
    TextView itemName;

    @InjectView(R.id.filter_subname)
    TextView itemSubname;

    /**
     * MEDIUM until applySize replaces it.
     */
    private MetaRadioGroup.RadioItemSize textSize = MetaRadioGroup.RadioItemSize.MEDIUM;

    public DynamicFiltersItemView(Context context) {
        super(context);
    }

    public DynamicFiltersItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicFiltersItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // Marks the whole row clickable once its children are bound.
        setClickable(true);
    }

    public void setItemName(String filterItemName) {
        this.itemName.setText(filterItemName);
    }

    public void setItemSubName(String filterItemSubname) {
        FibeViewUtil.setTextOrHide(itemSubname, filterItemSubname);
        // The subname's visibility may change in the call above, and the main text size depends on
        // it, so sizes are recomputed right after.
        updateTextSize();
    }

    private void updateTextSize() {
        int dimenMainTextSize;
        int dimenSubtextTextSize;
        int dimenMainWithoutSubtextTextSize;
        // Each preset picks three dimension resources: the main text when a subname is shown, the
        // subname text, and the main text when the subname is gone; any preset other than MEDIUM
        // or SMALL throws.
        switch (textSize) {
            case MEDIUM:
                dimenMainTextSize = 2131296532;
                dimenSubtextTextSize = 2131296530;
                dimenMainWithoutSubtextTextSize = 2131296534;
                break;
            case SMALL:
                dimenMainTextSize = 2131296533;
                dimenSubtextTextSize = 2131296531;
                dimenMainWithoutSubtextTextSize = 2131296535;
                break;
            default:
                throw new RuntimeException("Unexpected switch case: " + textSize);
        }

        // Only GONE switches the main text to its no-subname size; an INVISIBLE subname still
        // counts as shown.
        if (itemSubname.getVisibility() == View.GONE) {
            dimenMainTextSize = dimenMainWithoutSubtextTextSize;
        }
        // Sizes are set in pixel units because getDimensionPixelSize already converts the
        // dimensions to pixels.
        itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimenMainTextSize));
        itemSubname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimenSubtextTextSize));

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs on every selection change, keeping the subclass control in step with the row's
        // selected state.
        doItemSelected(selected);
    }

    /**
     * Modifies UI when selected
     */
    protected abstract void doItemSelected(boolean selected);

    public void applySize(MetaRadioGroup.RadioItemSize newTextSize) {
        // textSize is stored before recomputing, since updateTextSize reads it.
        this.textSize = newTextSize;
        updateTextSize();
    }
}
