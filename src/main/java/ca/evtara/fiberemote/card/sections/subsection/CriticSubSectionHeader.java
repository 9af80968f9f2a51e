/*
 * Marker type with no members of its own; it heads the Rotten Tomatoes critic rows.
 */
package ca.evtara.fiberemote.card.sections.subsection;

import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;

public interface CriticSubSectionHeader extends DynamicCardSubSection
{
}
