/*
 * Card subsection that binds one ImageView from the layout and fills it from a
 * CinocheScoreSubSection during configure.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.CinocheScoreSubSection;
import ca.evtara.fiberemote.card.sections.cell.dynamic.SubSectionPresenter;

/**
 * Shows the Cinoche score as a star image chosen by SubSectionPresenter.
 */
public class CinocheScoreView extends CardSubSectionView<CinocheScoreSubSection> {

    @InjectView(R.id.cinoche_stars)
    ImageView cinocheStarsImage;

    public CinocheScoreView(Context context) {
        super(context);
    }

    public CinocheScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CinocheScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads getScoreOfOneToTen from the subsection data and passes it on unchanged; a new
     * SubSectionPresenter is created on each call, so no presenter state carries over between
     * configurations.
     */
    @Override
    protected void doConfigure(CinocheScoreSubSection cinocheScoreSubSection) {
        new SubSectionPresenter().bindCinocheScore(cinocheStarsImage, cinocheScoreSubSection.getData().getScoreOfOneToTen());
    }
}
