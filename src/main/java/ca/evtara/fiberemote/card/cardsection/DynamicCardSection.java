/*
 * Card section that has a display name and exposes an event carrying a list of
 * DynamicCardSubSection items.
 */
package ca.evtara.fiberemote.card.cardsection;

import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.operation.ScratchEvent;

import java.util.List;

public interface DynamicCardSection extends CardSection
{
    String getSectionName();

    ScratchEvent<List<DynamicCardSubSection>> onSectionDataFetched();
}
