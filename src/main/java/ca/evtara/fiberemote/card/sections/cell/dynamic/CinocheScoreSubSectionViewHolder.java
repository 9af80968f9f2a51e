/*
 * Displays a score as a star image in a list cell. newInstance inflates the score layout without
 * attaching it to its parent, and the constructor injects stars. doBind passes the image view and
 * the score to subSectionPresenter, which decides what is shown, and doUnbind cancels the image
 * request on stars before the holder is reused.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.core.card.cardsection.subsections.CinocheScoreSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class CinocheScoreSubSectionViewHolder extends DynamicCellViewHolder<CinocheScoreSubSection>
{

    @InjectView(R.id.stars)
    ImageView stars;

    public static CinocheScoreSubSectionViewHolder newInstance(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cinoche_score, parent, false);
        return new CinocheScoreSubSectionViewHolder(view);
    }

    private CinocheScoreSubSectionViewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    protected void doBind(CinocheScoreSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader)
    {
        // The score comes from getScoreOfOneToTen on the subsection's data, so getData must not
        // return null.
        subSectionPresenter.bindCinocheScore(stars, subSection.getData().getScoreOfOneToTen());
    }

    @Override
    protected void doUnbind()
    {
        GoImageLoader.cancelRequest(stars.getContext(), stars);
    }
}
