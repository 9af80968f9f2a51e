/*
 * Card section, attachable and detachable, whose content and observable content are both lists of
 * DynamicCardSubSection.
 */
package ca.evtara.fiberemote.core.card.cardsection;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface DynamicCardSection extends Attachable, CardSection<List<DynamicCardSubSection>, List<DynamicCardSubSection>> {

    /**
     * Enum that indicates the different kinds of {@link DynamicCardSection}.
     */
    enum DynamicType {
        DESCRIPTION, FAVORITES, ON_DEMAND, ON_NOW, RECENT_CHANNELS, WISH_LIST, REVIEWS, TRENDING, DEBUG
    }

    /**
     * Observable index of the highlighted sub-section.
     */
    SCRATCHObservable<Integer> highlightedSubSectionIndex();

    String getSectionName();

}
