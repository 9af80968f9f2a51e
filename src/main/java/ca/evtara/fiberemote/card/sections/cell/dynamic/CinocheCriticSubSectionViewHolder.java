/*
 * Renders one critic's review in a list cell: reviewer name, source and quote. newInstance
 * inflates the critic layout without attaching it, the constructor injects the three text views,
 * doBind reads the CinocheCritic from the subsection and copies its fields into the views, and
 * doUnbind empties all three so a recycled cell keeps no earlier review.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.subsection.CinocheCriticSubSection;
import ca.evtara.fiberemote.core.vod.CinocheCritic;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class CinocheCriticSubSectionViewHolder extends DynamicCellViewHolder<CinocheCriticSubSection>
{

    @InjectView(R.id.reviewer_name)
    TextView reviewerName;

    @InjectView(R.id.reviewer_source)
    TextView reviewerSource;

    @InjectView(R.id.description)
    TextView description;

    public static CinocheCriticSubSectionViewHolder newInstance(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cinoche_critic, parent, false);
        return new CinocheCriticSubSectionViewHolder(view);
    }

    private CinocheCriticSubSectionViewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    protected void doBind(CinocheCriticSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader)
    {
        // The subsection must carry a critic, because each of the following lines dereferences it.
        CinocheCritic critic = subSection.getCritic();
        reviewerName.setText(critic.getReviewerName());
        // The source goes through ViewHelper.setTextOrGone, while the name and the quote use
        // setText directly.
        ViewHelper.setTextOrGone(reviewerSource, critic.getSourceName());
        description.setText(critic.getQuote());
    }

    @Override
    protected void doUnbind()
    {
        // Clears every field that doBind wrote, including reviewerSource.
        reviewerName.setText(null);
        reviewerSource.setText(null);
        description.setText(null);
    }

}
