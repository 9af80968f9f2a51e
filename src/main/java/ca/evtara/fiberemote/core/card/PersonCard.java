package ca.evtara.fiberemote.core.card;

/**
 * A Card that represents a person like an actor or a director.
 */
public interface PersonCard extends Card {

}
