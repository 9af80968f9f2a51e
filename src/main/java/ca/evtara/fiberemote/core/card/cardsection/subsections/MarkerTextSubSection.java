/*
 * Card subsection contract exposing one marker text string.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

public interface MarkerTextSubSection extends DynamicCardSubSection
{
    String getMarkerText();
}
