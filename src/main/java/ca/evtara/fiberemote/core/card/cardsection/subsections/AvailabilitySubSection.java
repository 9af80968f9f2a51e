/*
 * Card subsection contract that pairs an availability status with a message string.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

public interface AvailabilitySubSection extends DynamicCardSubSection
{
    AvailabilityStatus getStatus();

    String getMessage();
}
