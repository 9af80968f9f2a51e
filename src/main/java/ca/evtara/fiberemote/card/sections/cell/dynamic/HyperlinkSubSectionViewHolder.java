/*
 * Shows a HyperlinkSubSection as a clickable line of text; tapping it navigates to the
 * subsection's target route. newInstance inflates the layout, and the constructor injects the
 * hyperlink view. doBind sets the label and the listener, and doUnbind clears both, so a reused
 * holder shows no stale text and fires no stale navigation.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.core.card.cardsection.subsections.HyperlinkSubSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class HyperlinkSubSectionViewHolder extends DynamicCellViewHolder<HyperlinkSubSection> {

    @InjectView(2131625454)
    TextView hyperlink;

    public static DynamicCellViewHolder newInstance(ViewGroup parent) {
        final View hyperlinkView = LayoutInflater.from(parent.getContext()).inflate(2130903176, parent, false);
        return new HyperlinkSubSectionViewHolder(hyperlinkView);
    }

    private HyperlinkSubSectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    protected void doBind(final HyperlinkSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, final SectionLoader sectionLoader) {
        hyperlink.setText(subSection.getLabel());
        // The listener captures subSection and sectionLoader from this bind call, and it builds a
        // new Route from getTargetRoute() on every click rather than once at bind time.
        hyperlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.blockDoubleClicks(v);
                sectionLoader.navigateToRoute(new Route(subSection.getTargetRoute()));
            }
        });
    }

    @Override
    protected void doUnbind() {
        hyperlink.setText(null);
        hyperlink.setOnClickListener(null);
    }

}
