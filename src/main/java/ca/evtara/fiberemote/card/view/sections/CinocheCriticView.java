/*
 * Card subsection showing one Cinoche critic: setCritic writes the reviewer name and quote
 * straight into their TextViews and passes the source name through FibeViewUtil.setTextOrHide.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.subsection.CinocheCriticSubSection;
import ca.evtara.fiberemote.util.FibeViewUtil;
import ca.evtara.fiberemote.vod.CinocheCritic;

public class CinocheCriticView extends CardSubSectionView<CinocheCriticSubSection> {

    @InjectView(R.id.critic_name)
    TextView reviewerName;

    @InjectView(R.id.critic_source)
    TextView reviewerSource;

    @InjectView(R.id.critics_description)
    TextView description;

    public CinocheCriticView(Context context) {
        super(context);
    }

    public CinocheCriticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CinocheCriticView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.inject(this);
    }

    /**
     * Receives only non-null data, because configure filters null out; the critic inside it is not
     * checked before setCritic reads it.
     */
    @Override
    protected void doConfigure(CinocheCriticSubSection viewData) {
        setCritic(viewData.getCritic());
    }

    /**
     * Public, so a caller can show a critic directly without configure, in which case viewData is
     * left unchanged.
     */
    public void setCritic(CinocheCritic cinocheCritic) {
        reviewerName.setText(cinocheCritic.getReviewerName());
        FibeViewUtil.setTextOrHide(reviewerSource, cinocheCritic.getSourceName());
        description.setText(cinocheCritic.getQuote());
    }
}
