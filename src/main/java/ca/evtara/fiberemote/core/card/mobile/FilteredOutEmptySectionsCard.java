/*
 * Card wrapper whose section list is a separate observable, filled from the wrapped card's
 * sections through EmptyCardSectionFilterHelper when the wrapper is attached. All other values
 * still come from GenericMobileCard.
 */
package ca.evtara.fiberemote.core.card.mobile;

import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.impl.EmptyCardSectionFilterHelper;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class FilteredOutEmptySectionsCard<T extends Card> extends GenericMobileCard<T> {

    private final SCRATCHObservableImpl<List<CardSection>> filteredCardSections = new SCRATCHObservableImpl<>(true);

    public FilteredOutEmptySectionsCard(T card) {
        super(card);
    }

    @Override
    public SCRATCHObservable<List<CardSection>> cardSections() {
        return filteredCardSections;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // Runs after the parent attach, which also attaches the wrapped card. The subscription is
        // tied to this manager, so filtered sections flow only while attached.
        EmptyCardSectionFilterHelper.attachCardSections(subscriptionManager, card.cardSections(), filteredCardSections);
    }

}
