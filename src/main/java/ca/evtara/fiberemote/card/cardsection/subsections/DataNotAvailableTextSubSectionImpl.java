/*
 * Stores the message given at construction in a final field and returns it unchanged, including
 * when it is null.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public class DataNotAvailableTextSubSectionImpl implements DataNotAvailableTextSubSection
{
    private final String notAvailableText;

    public DataNotAvailableTextSubSectionImpl(String notAvailableText)
    {
        this.notAvailableText = notAvailableText;
    }

    @Override
    public String getNotAvailableText()
    {
        return notAvailableText;
    }
}
