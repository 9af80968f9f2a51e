/*
 * Serializable card section contract whose only method reports which Type the section is.
 */
package ca.evtara.fiberemote.card.cardsection;

import java.io.Serializable;

public interface CardSection extends Serializable
{
    public enum Type
    {
        SHOWTIMES,
        PROGRAMS,
        PEOPLE,
        RECORDINGS,
        ON_DEMAND,
        DYNAMIC
    }

    Type getSectionType();
}
