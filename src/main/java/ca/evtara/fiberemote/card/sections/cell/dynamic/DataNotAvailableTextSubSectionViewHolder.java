/*
 * Shows the text that a DataNotAvailableTextSubSection supplies in a list cell. newInstance
 * inflates the layout with parent used only for layout parameters, and the constructor injects the
 * text view. doBind copies the subsection's text in, and doUnbind clears it so the holder can be
 * reused.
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
import ca.evtara.fiberemote.core.card.cardsection.subsections.DataNotAvailableTextSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class DataNotAvailableTextSubSectionViewHolder extends DynamicCellViewHolder<DataNotAvailableTextSubSection>
{

    @InjectView(R.id.data_not_available)
    TextView dataNotAvailable;



    /**
     * Returned as the base DynamicCellViewHolder type, so callers can handle it like the other
     * holders created this way.
     */
    public static DynamicCellViewHolder newInstance(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_not_available, parent, false);
        return new DataNotAvailableTextSubSectionViewHolder(view);
    }

    private DataNotAvailableTextSubSectionViewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    protected void doBind(DataNotAvailableTextSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader)
    {
        dataNotAvailable.setText(subSection.getNotAvailableText());
    }

    @Override
    protected void doUnbind()
    {
        // Leaves no text from the previous subsection on a recycled cell.
        dataNotAvailable.setText(null);
    }
}
