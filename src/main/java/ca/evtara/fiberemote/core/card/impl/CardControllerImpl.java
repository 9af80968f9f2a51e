/*
 * Controller tied to one card, which it stores at construction, and built on BaseControllerImpl.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardController;

public class CardControllerImpl extends BaseControllerImpl implements CardController {

    private final Card card;

    public CardControllerImpl(Card card) {
        this.card = card;
    }

}
