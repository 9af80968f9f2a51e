/*
 * Picks the decorator for a card: show cards get the show variant, and any other card gets the
 * filtered-sections wrapper; null is rejected.
 */
package ca.evtara.fiberemote.core.card.mobile;

import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.ShowCard;

import com.dralanor.scratch.core.Validate;

public class MobileCardDecoratorFactory {

    public static MobileCardDecorator createFromCard(Card card) {
        Validate.notNull(card);
        return card instanceof ShowCard ? new MobileCardDecoratorShowCard((ShowCard)card) : new FilteredOutEmptySectionsCard<Card>(card);
    }
}
