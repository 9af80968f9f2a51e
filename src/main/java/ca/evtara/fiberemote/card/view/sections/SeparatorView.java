/*
 * Renders an empty separator whose height comes from the sub-section's size. Small, Medium and
 * Large each map to their own dimension resource, converted to pixels, and any other size leaves
 * the current height as it is. doConfigure edits the existing layout params in place and sets them
 * back, so the view must already have layout params when it is configured.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.SeparatorSubSection;

public class SeparatorView extends CardSubSectionView<SeparatorSubSection>
{

    public SeparatorView(Context context)
    {
        super(context);
    }

    public SeparatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SeparatorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doConfigure(SeparatorSubSection separatorSubSection)
    {
        // getLayoutParams returns null until params are assigned, and the height assignment below
        // would then fail.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        switch (separatorSubSection.getSize())
        {
            case Small:
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.separator_sub_section_height_small);
                break;
            case Medium:
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.separator_sub_section_height_medium);
                break;
            case Large:
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.separator_sub_section_height_large);
                break;
            default:
                break;
        }
        // Setting the params again makes the view request a new layout with the changed height.
        setLayoutParams(layoutParams);
    }

}
