/*
 * Declares a marker subsection type that adds no members to DynamicCardSubSection.
 */
package ca.evtara.fiberemote.card.sections.cell.subsection;

import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;

public interface CriticSubSectionHeader extends DynamicCardSubSection
{
}
