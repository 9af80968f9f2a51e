/*
 * Card subsection contract pairing a display label with a target route string.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

public interface HyperlinkSubSection extends DynamicCardSubSection
{
    String getLabel();

    String getTargetRoute();
}
