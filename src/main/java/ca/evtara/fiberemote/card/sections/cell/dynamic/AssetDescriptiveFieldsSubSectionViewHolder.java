/*
 * Lists an asset's descriptive fields inside an injected container, one text view per string.
 * newInstance inflates the layout, the constructor binds the container, doBind creates and appends
 * the text views, and doUnbind removes them all. doBind only ever appends, so on a reused holder
 * doUnbind must run before each bind, or the rows of earlier assets stay above the new ones.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AssetDescriptiveFieldsSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class AssetDescriptiveFieldsSubSectionViewHolder extends DynamicCellViewHolder<AssetDescriptiveFieldsSubSection>
{

    @InjectView(R.id.asset_detail_descriptive_fields_container)
    ViewGroup descriptiveFieldsContainer;

    public static DynamicCellViewHolder newInstance(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_asset_descriptive_fields, parent, false);
        return new AssetDescriptiveFieldsSubSectionViewHolder(view);
    }

    private AssetDescriptiveFieldsSubSectionViewHolder(View view)
    {
        super(view);
        ButterKnife.inject(this, view);
    }

    @Override
    protected void doBind(AssetDescriptiveFieldsSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader)
    {
        // An empty list leaves the container with no children, and rows appear in the same order
        // as the strings.
        for (String descriptiveField : subSection.getDescriptiveFields())
        {
            ViewGroup.LayoutParams param =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(itemView.getContext());
            textView.setLayoutParams(param);
            // The dimension is read already converted to pixels, so COMPLEX_UNIT_PX keeps it from
            // being scaled a second time as sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemView.getContext().getResources().getDimensionPixelSize(R.dimen.asset_detail_spinner_view_text_size));
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dark_gray));
            textView.setText(descriptiveField);
            descriptiveFieldsContainer.addView(textView);
        }
    }

    @Override
    public void doUnbind()
    {
        // Undoes every addView from doBind so a recycled holder starts empty.
        descriptiveFieldsContainer.removeAllViews();
    }
}
