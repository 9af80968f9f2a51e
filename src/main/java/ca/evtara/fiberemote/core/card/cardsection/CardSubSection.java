package ca.evtara.fiberemote.core.card.cardsection;

import java.io.Serializable;

/**
 * Used when a card section requires multiple sub-sections, e.g. the {@link VodAssetsListCardSection}
 *
 * @param <U> The type of the UI content for this sub-section
 */
public interface CardSubSection<U> extends Serializable
{
    /**
     * @return The header title of the sub section
     */
    String getHeaderTitle();

    /**
     * @return The content for this sub-section
     */
    U getContent();
}
