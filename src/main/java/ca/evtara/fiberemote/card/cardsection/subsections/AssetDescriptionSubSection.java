/*
 * Card subsection contract exposing one description string for an asset.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public interface AssetDescriptionSubSection extends DynamicCardSubSection
{
    public String getAssetDescription();
}
