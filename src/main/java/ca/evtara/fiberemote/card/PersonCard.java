/*
 * Marker type for cards about a person; it adds nothing to Card.
 */
package ca.evtara.fiberemote.card;

public interface PersonCard extends Card
{
}
