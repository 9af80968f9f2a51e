package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.attachable.Attachable;

/**
 * The description of a card element in a navigation.
 */
public interface CardSummary extends Attachable {
}
