/*
 * Returns the fixed Size given at construction; null is accepted and returned unchanged.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public class SeparatorSubSectionImpl implements SeparatorSubSection
{
    private final Size size;

    public SeparatorSubSectionImpl(Size size)
    {
        this.size = size;
    }

    @Override
    public Size getSize()
    {
        return this.size;
    }
}
