/*
 * Common base for the card subsection types, declaring no methods beyond making them Serializable.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import java.io.Serializable;

public interface DynamicCardSubSection extends Serializable
{
}
