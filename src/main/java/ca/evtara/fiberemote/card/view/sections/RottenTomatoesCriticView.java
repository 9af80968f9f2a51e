/*
 * Card subsection showing one Rotten Tomatoes critic: setCritic fills the icon through
 * SubSectionPresenter, the source through FibeViewUtil.setTextOrHide, and the reviewer name and
 * quote directly. As a ClickableSubSection it answers onItemClick by routing to the critic's
 * review target route, and it copies its own pressed state onto the external action image.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.cell.dynamic.SubSectionPresenter;
import ca.evtara.fiberemote.card.sections.subsection.ClickableSubSection;
import ca.evtara.fiberemote.card.sections.subsection.RottenTomatoesCriticSubSection;
import ca.evtara.fiberemote.core.vod.RottenTomatoesIcon;
import ca.evtara.fiberemote.util.FibeViewUtil;
import ca.evtara.fiberemote.vod.RottenTomatoesCritic;

public class RottenTomatoesCriticView extends CardSubSectionView<RottenTomatoesCriticSubSection> implements ClickableSubSection {

    @InjectView(R.id.rottentomatoes_icon)
    ImageView criticImage;

    @InjectView(R.id.critic_name)
    TextView reviewerName;

    @InjectView(R.id.critic_source)
    TextView reviewerSource;

    @InjectView(R.id.critics_description)
    TextView description;


    @InjectView(R.id.external_action_image)
    ImageView externalActionImage;

    public RottenTomatoesCriticView(Context context) {
        super(context);
    }

    public RottenTomatoesCriticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RottenTomatoesCriticView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.inject(this);
    }

    @Override
    protected void doConfigure(RottenTomatoesCriticSubSection viewData) {
         setCritic(viewData.getCritic());
    }

    /**
     * The critic's icon enum is converted to RottenTomatoesIcon by constant name, so valueOf
     * throws IllegalArgumentException if no constant has that name, and a null icon throws
     * NullPointerException.
     */
    protected void setCritic(RottenTomatoesCritic rottenTomatoesCritic) {
        // The icon value is mapped to a drawable resource by SubSectionPresenter before being set.
        new SubSectionPresenter().bindRottenTomatoesIcon(criticImage, RottenTomatoesIcon.valueOf(rottenTomatoesCritic.getIcon().name()));

        FibeViewUtil.setTextOrHide(reviewerSource, rottenTomatoesCritic.getSourceName());

        reviewerName.setText(rottenTomatoesCritic.getReviewerName());
        description.setText(rottenTomatoesCritic.getQuote());
    }

    /**
     * The child's pressed state is set from isPressed each time this view's drawable state
     * changes, so pressing anywhere on the row also shows the external action image as pressed.
     */
    @Override
    protected void drawableStateChanged() {
        externalActionImage.setPressed(isPressed());
        super.drawableStateChanged();
    }

    /**
     * No click listener is set in this class; the route is read from viewData, so a call made
     * before configure has stored data dereferences null.
     */
    @Override
    public void onItemClick() {
        navigateToRoute(viewData.getCritic().getReviewTargetRoute());
    }
}
