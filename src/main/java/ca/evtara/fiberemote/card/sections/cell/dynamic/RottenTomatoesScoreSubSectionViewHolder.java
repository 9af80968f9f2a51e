/*
 * Shows the critic and audience scores side by side, each as an icon plus a percentage, above a
 * link to the full reviews. doBind takes the subsection's score data and routes icons and numbers
 * through the inherited subSectionPresenter. It then sets the link label and a click listener that
 * navigates through the SectionLoader. doUnbind cancels both icon image requests, clears the two
 * percentage texts and the link, and removes the listener, so a recycled holder carries no old
 * values or navigation.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.core.card.cardsection.subsections.RottenTomatoesScoreSubSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.vod.RottenTomatoesScore;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class RottenTomatoesScoreSubSectionViewHolder extends DynamicCellViewHolder<RottenTomatoesScoreSubSection> {

    @InjectView(2131625456)
    ImageView criticImage;

    @InjectView(2131625457)
    TextView criticPercentageScore;

    @InjectView(2131625458)
    ImageView audienceImage;

    @InjectView(2131625459)
    TextView audiencePercentageScore;

    @InjectView(2131625454)
    TextView hyperlink;

    public static DynamicCellViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903180, parent, false);
        return new RottenTomatoesScoreSubSectionViewHolder(view);
    }

    private RottenTomatoesScoreSubSectionViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    @Override
    protected void doBind(final RottenTomatoesScoreSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, final SectionLoader sectionLoader) {
        // score is final so that the click listener can use it later; the route is fetched anew
        // from getAssetReviewsHyperlink() on each tap.
        final RottenTomatoesScore score = subSection.getData();
        subSectionPresenter.bindRottenTomatoesIcon(criticImage, score.getCriticIcon());
        // The percentages go through subSectionPresenter.bindInteger rather than setText, so how
        // the number appears is decided by the presenter.
        subSectionPresenter.bindInteger(criticPercentageScore, score.getCriticPercentage());

        subSectionPresenter.bindRottenTomatoesIcon(audienceImage, score.getAudienceIcon());
        subSectionPresenter.bindInteger(audiencePercentageScore, score.getAudienceScorePercentage());

        hyperlink.setText(score.getAssetReviewsHyperlink().getLabel());
        hyperlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.blockDoubleClicks(v);
                sectionLoader.navigateToRoute(new Route(score.getAssetReviewsHyperlink().getTargetRoute()));
            }
        });
    }

    @Override
    public void doUnbind() {
        GoImageLoader.cancelRequest(criticImage.getContext(), criticImage);
        GoImageLoader.cancelRequest(audienceImage.getContext(), audienceImage);
        criticPercentageScore.setText(null);
        audiencePercentageScore.setText(null);
        hyperlink.setText(null);
        hyperlink.setOnClickListener(null);
    }

}
