/*
 * Card subsection contract exposing a list of descriptive text fields.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

import java.util.List;

public interface AssetDescriptiveFieldsSubSection extends DynamicCardSubSection
{
    List<String> getDescriptiveFields();
}
