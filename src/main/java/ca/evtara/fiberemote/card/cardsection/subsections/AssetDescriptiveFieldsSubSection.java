/*
 * Card subsection contract exposing an ordered list of descriptive text fields.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import java.util.List;

public interface AssetDescriptiveFieldsSubSection extends DynamicCardSubSection
{
    List<String> getDescriptiveFields();
}
