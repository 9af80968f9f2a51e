/*
 * Card subsection contract holding a titled list of items plus an observable index of the
 * highlighted item, so listeners can follow highlight changes.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface DynamicCardSubSectionWithItems extends DynamicCardSubSection
{
    String getTitle();

    List<DynamicCardSubSectionItem> getItems();
    
    SCRATCHObservable<Integer> highlightedItemIndex();
}
