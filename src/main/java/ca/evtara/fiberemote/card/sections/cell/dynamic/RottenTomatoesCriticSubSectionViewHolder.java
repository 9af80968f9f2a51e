/*
 * Displays one critic review: an icon, the reviewer's name, a source line and the quote. Tapping
 * the cell navigates to the review's target route. doBind reads everything from the subsection's
 * critic object and hands the icon to the inherited subSectionPresenter. doUnbind cancels the
 * icon's image request, empties the three texts and drops the cell's click listener.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.subsection.RottenTomatoesCriticSubSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.vod.RottenTomatoesCritic;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class RottenTomatoesCriticSubSectionViewHolder extends DynamicCellViewHolder<RottenTomatoesCriticSubSection> {

    @InjectView(R.id.image)
    ImageView image;

    @InjectView(R.id.txt_reviewer_name)
    TextView reviewerName;

    @InjectView(R.id.txt_reviewer_source)
    TextView reviewerSource;

    @InjectView(R.id.description)
    TextView description;

    public static RottenTomatoesCriticSubSectionViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903179, parent, false);
        return new RottenTomatoesCriticSubSectionViewHolder(view);
    }

    private RottenTomatoesCriticSubSectionViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    @Override
    protected void doBind(final RottenTomatoesCriticSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, final SectionLoader sectionLoader) {
        // The critic is read once and captured as final, so the click listener navigates with the
        // critic that was present at bind time.
        final RottenTomatoesCritic critic = subSection.getCritic();
        subSectionPresenter.bindRottenTomatoesIcon(image, critic.getIcon());

        reviewerName.setText(critic.getReviewerName());
        // Only the source line goes through ViewHelper.setTextOrGone; the name and the quote are
        // set directly.
        ViewHelper.setTextOrGone(reviewerSource, critic.getSourceName());
        description.setText(critic.getQuote());
        // The listener is set on itemView, the whole cell, rather than on one child view, and
        // doUnbind removes it from that same view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.blockDoubleClicks(v);
                sectionLoader.navigateToRoute(new Route(critic.getReviewTargetRoute()));
            }
        });
    }

    @Override
    protected void doUnbind() {
        GoImageLoader.cancelRequest(image.getContext(), image);
        reviewerName.setText(null);
        reviewerSource.setText(null);
        description.setText(null);
        itemView.setOnClickListener(null);
    }
}
