package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;

/**
 * Base class for all dynamic card's subsection.
 */
public class BaseDynamicCardSubSectionImpl extends AttachableOnce implements DynamicCardSubSection
{
}
