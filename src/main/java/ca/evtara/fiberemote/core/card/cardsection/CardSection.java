package ca.evtara.fiberemote.core.card.cardsection;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.Serializable;

/**
 * The base interface for all sections on Card and CardPage
 *
 * @param <T> The type of the content returned by the content() operation
 * @param <U> The type of the observable content of the section
 */
public interface CardSection<T, U> extends Serializable {

    /**
     * Enum containing the different types of CardSection.
     */
    enum Type {
        /**
         * SHOWTIMES and PROGRAMS share the same label string, so their titles look identical to
         * the user.
         */
        SHOWTIMES(CoreLocalizedStrings.APP_CARD_SECTION_TYPE_SHOWS),
        PROGRAMS(CoreLocalizedStrings.APP_CARD_SECTION_TYPE_SHOWS),
        PEOPLE(CoreLocalizedStrings.APP_CARD_SECTION_TYPE_PEOPLE),
        RECORDINGS(CoreLocalizedStrings.APP_CARD_SECTION_TYPE_RECORDINGS),
        ON_DEMAND(CoreLocalizedStrings.APP_CARD_SECTION_TYPE_ON_DEMAND),
        /**
         * DYNAMIC has no label: getLocalizedString() returns null for it, and callers must handle
         * that null.
         */
        DYNAMIC(null);

        private final CoreLocalizedStrings localizedString;

        Type(CoreLocalizedStrings localizedString) {
            this.localizedString = localizedString;
        }

        public CoreLocalizedStrings getLocalizedString() {
            return localizedString;
        }
    }

    /**
     * Returns the section type. This can be used by other components to do special behaviors with the section, such as showing a
     * different view specifically for it.
     */
    Type getSectionType();

    /**
     * The observable content of the section. Observers will receive notifications every time the content changes.
     */
    SCRATCHObservable<U> observableContent();

    /**
     * Operation that can be executed to retrieve the current content of the section
     */
    SCRATCHOperation<T> content();

}
