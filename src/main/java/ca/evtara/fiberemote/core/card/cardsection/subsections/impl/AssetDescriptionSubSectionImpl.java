/*
 * Card subsection that stores the asset description given at construction in a final field and
 * returns it unchanged; attachment behaviour comes from the shared base class.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.AssetDescriptionSubSection;

public class AssetDescriptionSubSectionImpl extends BaseDynamicCardSubSectionImpl implements AssetDescriptionSubSection
{
    private final String assetDescription;

    public AssetDescriptionSubSectionImpl(String assetDescription)
    {
        this.assetDescription = assetDescription;
    }

    @Override
    public String getAssetDescription()
    {
        return assetDescription;
    }
}
