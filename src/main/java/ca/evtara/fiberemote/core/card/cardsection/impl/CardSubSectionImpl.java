package ca.evtara.fiberemote.core.card.cardsection.impl;

import ca.evtara.fiberemote.core.card.cardsection.CardSubSection;

/**
 * Immutable holder. The content reference is stored as given, so changes made to a mutable content
 * object stay visible.
 */
public class CardSubSectionImpl<U> implements CardSubSection<U>
{

    private final String headerTitle;
    private final U content;

    /**
     * Creates a new sub-section
     *
     * @param headerTitle The headerTitle of the sub section
     * @param content     The content of the sub-section
     */
    public CardSubSectionImpl(String headerTitle, U content)
    {
        this.headerTitle = headerTitle;
        this.content = content;
    }

    @Override
    public String getHeaderTitle()
    {
        return headerTitle;
    }

    @Override
    public U getContent() {
        return content;
    }
}
