/*
 * Implements the critic header marker type with no state or behaviour beyond the base subsection
 * class.
 */
package ca.evtara.fiberemote.card.sections.cell.subsection;

import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.BaseDynamicCardSubSectionImpl;

public class CriticSubSectionHeaderImpl extends BaseDynamicCardSubSectionImpl implements CriticSubSectionHeader
{

}
