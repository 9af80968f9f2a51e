/*
 * Card subsection that shows an asset's description text in the TextView bound from the layout's
 * asset_description id.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.AssetDescriptionSubSection;

public class AssetDescriptionView extends CardSubSectionView<AssetDescriptionSubSection> {

    @InjectView(R.id.asset_description)
    TextView descriptionText;

    public AssetDescriptionView(Context context) {
        super(context);
    }

    public AssetDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssetDescriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called only with non-null data through configure; descriptionText is bound in
     * onFinishInflate, so this must run after the layout has finished inflating.
     */
    @Override
    protected void doConfigure(AssetDescriptionSubSection assetDescriptionSubSection) {
        descriptionText.setText(assetDescriptionSubSection.getAssetDescription());
    }
}
