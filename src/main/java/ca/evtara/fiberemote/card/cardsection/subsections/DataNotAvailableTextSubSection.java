/*
 * Card subsection contract exposing a single not-available message string.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public interface DataNotAvailableTextSubSection extends DynamicCardSubSection
{
    String getNotAvailableText();
}
