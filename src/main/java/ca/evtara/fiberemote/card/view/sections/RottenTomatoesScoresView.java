/*
 * Shows a card sub-section with a critic score and an optional audience score, each as an icon
 * plus a whole-number value, followed by a link. doConfigure reads the score data from the
 * sub-section, binds the icons through a SubSectionPresenter and hides the audience block when
 * that data is not valid. The injected hyperlinkView is shared by three paths: configuration,
 * mirroring of the pressed state and forwarding of clicks. Each of those paths needs injection to
 * have run first.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.HyperlinkSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.RottenTomatoesScoreSubSection;
import ca.evtara.fiberemote.card.sections.cell.dynamic.SubSectionPresenter;
import ca.evtara.fiberemote.card.sections.subsection.ClickableSubSection;
import ca.evtara.fiberemote.core.vod.RottenTomatoesIcon;
import ca.evtara.fiberemote.dynamiccontent.listener.DynamicContentNavigationListener;
import ca.evtara.fiberemote.vod.RottenTomatoesScore;

/**
 * Implements ClickableSubSection so that a click on the whole sub-section reaches the link through
 * onItemClick.
 */
public class RottenTomatoesScoresView extends CardSubSectionView<RottenTomatoesScoreSubSection> implements ClickableSubSection
{

    /**
     * These six fields are filled by the matching injector, and each one must exist in the layout
     * or injection throws.
     */
    @InjectView(R.id.sub_section_rotten_tomatoes_critic_image)
    ImageView criticImage;

    @InjectView(R.id.sub_section_rotten_tomatoes_critic_percent)
    TextView criticPercentText;

    @InjectView(R.id.sub_section_rotten_tomatoes_audience_image)
    ImageView audienceImage;

    @InjectView(R.id.sub_section_rotten_tomatoes_audience_percent)
    TextView audiencePercentText;

    /**
     * Wraps the audience icon and its value so that both can be hidden with one call.
     */
    @InjectView(R.id.sub_section_rotten_tomatoes_audience_container)
    View audienceContainer;

    @InjectView(R.id.sub_section_asset_rotten_tomatoes_hyperlink)
    HyperlinkView hyperlinkView;

    /**
     * The shorter constructors chain down to the three-argument one, passing null attributes and
     * style 0 when these are omitted.
     */
    public RottenTomatoesScoresView(Context context)
    {
        this(context, null);
    }

    public RottenTomatoesScoresView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RottenTomatoesScoresView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void doConfigure(RottenTomatoesScoreSubSection rottenTomatoesScoreSubSection)
    {
        RottenTomatoesScore rottenTomatoesScore = rottenTomatoesScoreSubSection.getData();

        SubSectionPresenter presenter = new SubSectionPresenter();
        // The score's icon enum is mapped to RottenTomatoesIcon by constant name, so both enums
        // must share their names. A name missing from RottenTomatoesIcon makes valueOf throw
        // IllegalArgumentException.
        presenter.bindRottenTomatoesIcon(criticImage, RottenTomatoesIcon.valueOf(rottenTomatoesScore.getCriticIcon().name()));
        displayPercentageFor(criticPercentText, rottenTomatoesScore.getCriticPercentage());

        // The critic row is always filled, and only the audience row depends on this check.
        if (rottenTomatoesScore.isAudienceDataValid())
        {
            presenter.bindRottenTomatoesIcon(audienceImage, RottenTomatoesIcon.valueOf(rottenTomatoesScore.getAudienceIcon().name()));
            displayPercentageFor(audiencePercentText, rottenTomatoesScore.getAudienceScorePercentage());
        }
        else
        {
            // GONE removes the container from the layout, so the content that follows moves up
            // into its space.
            audienceContainer.setVisibility(GONE);
        }

        configureHyperlink(rottenTomatoesScore.getAssetReviewsHyperlink());

    }

    private void configureHyperlink(HyperlinkSubSection hyperlinkSubSection)
    {
        hyperlinkView.configure(hyperlinkSubSection);

        TextView linkTextView = hyperlinkView.getLinkText();
        // This runs after configure, so the link style replaces any text styling that configure
        // may have applied.
        linkTextView.setTextAppearance(getContext(), R.style.BodyTextLink);
    }

    @Override
    protected void drawableStateChanged()
    {
        // Copies this view's pressed state to the link text, so the link draws as pressed while
        // the whole sub-section is pressed. It then lets the base class refresh its drawables.
        TextView linkTextView = hyperlinkView.getLinkText();
        linkTextView.setPressed(isPressed());
        super.drawableStateChanged();
    }

    private void displayPercentageFor(TextView textView, int percentage)
    {
        // Formats the value as a bare integer, so 87 becomes "87"; no percent sign is added here.
        textView.setText(String.format("%1$d", percentage));
    }

    @Override
    public void setDynamicContentNavigationListener(DynamicContentNavigationListener dynamicContentNavigationListener)
    {
        // The listener goes to both the base class and the link, because the link does its own
        // navigation when it is clicked.
        super.setDynamicContentNavigationListener(dynamicContentNavigationListener);
        hyperlinkView.setDynamicContentNavigationListener(dynamicContentNavigationListener);
    }

    @Override
    public void onItemClick()
    {
        // A click anywhere on the sub-section acts as a click on the link.
        hyperlinkView.performClick();
    }

}
