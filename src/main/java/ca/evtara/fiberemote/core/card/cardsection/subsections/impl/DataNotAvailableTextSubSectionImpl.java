/*
 * Card subsection that holds the text supplied at construction in a final field and returns it
 * from getNotAvailableText; a null argument is kept and returned as null.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.DataNotAvailableTextSubSection;

public class DataNotAvailableTextSubSectionImpl extends BaseDynamicCardSubSectionImpl implements DataNotAvailableTextSubSection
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
