/*
 * Shows a single asset description string in a list cell. newInstance inflates the item layout,
 * the private constructor binds assetDescription through ButterKnife, doBind copies the
 * subsection's description into the text view and doUnbind clears it, so a recycled cell shows no
 * stale text.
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
import ca.evtara.fiberemote.core.card.cardsection.subsections.AssetDescriptionSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class AssetDescriptionSubSectionViewHolder extends DynamicCellViewHolder<AssetDescriptionSubSection>
{

    @InjectView(R.id.asset_detail_description)
    TextView assetDescription;

    public static DynamicCellViewHolder newInstance(ViewGroup parent)
    {
        // Passing false uses parent only for layout parameters; the view is not attached to it
        // here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asset_description, parent, false);
        return new AssetDescriptionSubSectionViewHolder(view);
    }

    private AssetDescriptionSubSectionViewHolder(View view)
    {
        super(view);
        // Must run before doBind, which dereferences assetDescription.
        ButterKnife.inject(this, view);
    }

    @Override
    protected void doBind(AssetDescriptionSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader)
    {
        assetDescription.setText(subSection.getAssetDescription());
    }

    @Override
    public void doUnbind()
    {
        // Setting null empties the view.
        assetDescription.setText(null);
    }

}
