/*
 * Card subsection contract that exposes a single asset description string.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

public interface AssetDescriptionSubSection extends DynamicCardSubSection
{
    String getAssetDescription();
}
