/*
 * Card subsection contract for a separator that reports one of three sizes.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public interface SeparatorSubSection extends DynamicCardSubSection
{
    public enum Size {
        Small,
        Medium,
        Large
    }

    public Size getSize();
}
