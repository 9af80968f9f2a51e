/*
 * Shows an availability message beside a status icon in a list cell. newInstance inflates the
 * layout without attaching it, the constructor injects both views, doBind sets the text and hands
 * the icon view and the subsection's status to subSectionPresenter, and doUnbind clears the text
 * and cancels any image request on the icon.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilitySubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class AvailabilitySubSectionViewHolder extends DynamicCellViewHolder<AvailabilitySubSection>
{

    @InjectView(R.id.asset_detail_availability_text)
    TextView text;

    @InjectView(R.id.asset_detail_availability_icon)
    ImageView image;

    public static DynamicCellViewHolder newInstance(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_availability, parent, false);
        return new AvailabilitySubSectionViewHolder(view);
    }

    private AvailabilitySubSectionViewHolder(View view)
    {
        super(view);
        ButterKnife.inject(this, view);
    }

    @Override
    protected void doBind(AvailabilitySubSection subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader)
    {
        text.setText(subSection.getMessage());
        // The presenter chooses the icon from the status; this holder does not.
        subSectionPresenter.bindAvailabilityStatusIcon(image, subSection.getStatus());
    }

    @Override
    protected void doUnbind()
    {
        text.setText(null);
        // Cancels any image request tied to the icon view, since the holder may be rebound to
        // another subsection.
        GoImageLoader.cancelRequest(image.getContext(), image);
    }

}
