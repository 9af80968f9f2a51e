/*
 * Card subsection that lists an asset's descriptive fields, inflating one TextView row per string
 * into the bound container.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.AssetDescriptiveFieldsSubSection;

public class AssetDescriptiveFieldsView extends CardSubSectionView<AssetDescriptiveFieldsSubSection> {

    @InjectView(R.id.descriptive_fields)
    ViewGroup descriptiveFields;

    public AssetDescriptiveFieldsView(Context context) {
        super(context);
    }

    public AssetDescriptiveFieldsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssetDescriptiveFieldsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doConfigure(AssetDescriptiveFieldsSubSection assetDescriptiveFieldsSubSection) {
        // Nothing is removed from the container first, so each configure call appends its rows
        // after any rows already present.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String field : assetDescriptiveFieldsSubSection.getDescriptiveFields()) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it; addView below attaches it, and an empty field list adds no rows.
            TextView fieldTextView = (TextView) inflater.inflate(R.layout.asset_descriptive_field, descriptiveFields, false);
            fieldTextView.setText(field);

            descriptiveFields.addView(fieldTextView);
        }
    }
}
