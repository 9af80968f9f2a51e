/*
 * Immutable holder that returns the description string given at construction; a null argument is
 * stored and returned unchanged.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public class AssetDescriptionSubSectionImpl implements AssetDescriptionSubSection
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
