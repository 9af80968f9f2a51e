/*
 * Displays a separator row as a spacer plus a line whose heights come from the bound
 * SeparatorSubSection. newInstance inflates the item layout, and the private constructor injects
 * the space and line views and reads five pixel sizes from dimension resources once. Each doBind
 * then picks one of those sizes per enum value and writes it into the views' layout params.
 * Unbinding leaves the heights as they are, since the next bind overwrites them.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeparatorSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class SeparatorSubSectionViewHolder extends DynamicCellViewHolder<SeparatorSubSection> {

    @InjectView(R.id.separator_space)
    Space space;

    @InjectView(R.id.separator_line)
    View line;

    /**
     * Pixel sizes are resolved once in the constructor, so binding only chooses among them and
     * never reads resources.
     */
    private final int separatorHeightSmall;

    private final int separatorHeightMedium;

    private final int separatorHeightLarge;

    private final int separatorLineHeightNone;

    private final int separatorLineHeightDefault;

    public static SeparatorSubSectionViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903181, parent, false);
        return new SeparatorSubSectionViewHolder(view);
    }

    private SeparatorSubSectionViewHolder(View itemView) {
        super(itemView);
        // Injection must run before any doBind, because both layout-param setters dereference
        // space and line.
        ButterKnife.inject(this, itemView);

        separatorHeightSmall = itemView.getContext().getResources().getDimensionPixelSize(2131296474);
        separatorHeightMedium = itemView.getContext().getResources().getDimensionPixelSize(2131296473);
        separatorHeightLarge = itemView.getContext().getResources().getDimensionPixelSize(2131296472);

        separatorLineHeightNone = itemView.getContext().getResources().getDimensionPixelSize(2131296471);
        separatorLineHeightDefault = itemView.getContext().getResources().getDimensionPixelSize(2131296470);
    }

    @Override
    protected void doBind(SeparatorSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader) {
        setSpaceLayoutParams(subSection);
        setLineLayoutParams(subSection);
    }

    @Override
    protected void doUnbind() {
        // nothing to do
    }

    private void setSpaceLayoutParams(SeparatorSubSection subSection) {
        ViewGroup.LayoutParams spaceLayoutParams = space.getLayoutParams();

        // A size other than Small, Medium or Large matches no case and keeps whatever height the
        // recycled view already had.
        switch (subSection.getSize()) {
            case Small:
                spaceLayoutParams.height = separatorHeightSmall;
                break;
            case Medium:
                spaceLayoutParams.height = separatorHeightMedium;
                break;
            case Large:
                spaceLayoutParams.height = separatorHeightLarge;
                break;
        }

        // Handing the params back through setLayoutParams makes the view lay out again with the
        // new height; changing the height field alone would not.
        space.setLayoutParams(spaceLayoutParams);
    }

    private void setLineLayoutParams(SeparatorSubSection subSection) {
        ViewGroup.LayoutParams lineLayoutParams = line.getLayoutParams();

        // As with the space, a line size other than None or Default leaves the previous line
        // height in place.
        switch (subSection.getLineSize()) {
            case None:
                lineLayoutParams.height = separatorLineHeightNone;
                break;
            case Default:
                lineLayoutParams.height = separatorLineHeightDefault;
                break;
        }

        line.setLayoutParams(lineLayoutParams);
    }
}
