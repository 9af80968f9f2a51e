/*
 * Card subsection contract exposing the text returned by getNotAvailableText.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

public interface DataNotAvailableTextSubSection extends DynamicCardSubSection
{
    String getNotAvailableText();
}
