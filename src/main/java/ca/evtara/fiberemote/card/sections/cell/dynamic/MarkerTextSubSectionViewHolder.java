/*
 * Displays a MarkerTextSubSection's marker text in one TextView. newInstance inflates the layout,
 * using the parent for layout parameters, and the constructor injects the view. doBind writes
 * getMarkerText(), and doUnbind clears it.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.core.card.cardsection.subsections.MarkerTextSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class MarkerTextSubSectionViewHolder extends DynamicCellViewHolder<MarkerTextSubSection> {

    @InjectView(2131625455)
    TextView marker;

    public static DynamicCellViewHolder newInstance(ViewGroup parent) {
        View markerTextSubSectionView = LayoutInflater.from(parent.getContext()).inflate(2130903177, parent, false);
        return new MarkerTextSubSectionViewHolder(markerTextSubSectionView);
    }

    private MarkerTextSubSectionViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    /**
     * Neither the subscription manager nor the section loader is used, so this cell registers no
     * subscriptions and has no click behaviour.
     */
    @Override
    protected void doBind(final MarkerTextSubSection markerTextSubSection, SCRATCHSubscriptionManager subscriptionManager, final SectionLoader sectionLoader) {
        marker.setText(markerTextSubSection.getMarkerText());
    }

    /**
     * Setting null clears the text, so a recycled holder shows nothing until its next bind.
     */
    @Override
    public void doUnbind() {
        marker.setText(null);
    }

}
